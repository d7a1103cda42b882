/*
 * Holds one event, the dialog used to show it and a coroutine scope that PopupResultHandler uses
 * for background work after OK is chosen. The scope pairs a SupervisorJob with the IO dispatcher,
 * so one failing job does not cancel the other jobs launched in it. ShowResult is a value pair of
 * the event and whether OK was pressed, with equals, hashCode and toString over both fields.
 */
package app.eventpopup;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import promotion.PatcherEvent;

/**
 * 팝업 컨트롤러
 */
public final class EventPopupController {

    public final EventPopupDialog popup;

    public final CoroutineScope scope;

    /**
     * The log actions and PopupResultHandler read the event id and URLs from this field.
     */
    public final PatcherEvent event;

    public EventPopupController(PatcherEvent event, EventPopupDialog eventPopupDialog) {
        Intrinsics.checkNotNullParameter(eventPopupDialog, "eventPopupDialog");
        this.event = event;
        this.popup = eventPopupDialog;
        this.scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));
    }

    public static final class ShowResult {
        public final PatcherEvent event;
        public final boolean okBtnClicked;

        public ShowResult(PatcherEvent patcherEvent, boolean okBtnClicked) {
            Intrinsics.checkNotNullParameter(patcherEvent, "event");
            this.event = patcherEvent;
            this.okBtnClicked = okBtnClicked;
        }

        @Override
        public final boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ShowResult)) {
                return false;
            }
            final ShowResult showResult = (ShowResult) o;
            if (!Intrinsics.areEqual(event, showResult.event)) {
                return false;
            }
            if (okBtnClicked != showResult.okBtnClicked) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Combines both fields as 31 * event hash + (1 if OK else 0). An event hashing to 10
            // gives 311 with OK and 310 without, which agrees with equals comparing the same two
            // fields.
            int hashCode = event.hashCode();
            hashCode *= 31;
            int n = (hashCode + (this.okBtnClicked ? 1 : 0));
            return n;
        }

        @Override
        public final String toString() {
            final StringBuilder sb = new StringBuilder();
            sb.append("ShowResult(event=");
            sb.append(this.event);
            sb.append(", okBtnClicked=");
            sb.append(this.okBtnClicked);
            sb.append(')');
            return sb.toString();
        }
    }
}
