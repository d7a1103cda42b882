package app.eventpopup;

import promotion.PatcherEvent;

/**
 * event 팝업을 제공하는 다이얼로그의 인터페이스
 */
public interface EventPopupDialog {

    /**
     * 다이얼로그를 보여준다.
     * @param event 팝업을 통해서 표시할 이벤트 정보
     * @param onPopupClosed 팝업이 닫혔을 때 실행될 콜백
     */
    public boolean show(PatcherEvent event, PopupResultHandler onPopupClosed);

    /** 떠 있는 다이얼로그를 닫는다 */
    public void dismiss();
}
