/*
 * A transparent layout that shows a bitmap fitted to the screen and lets callers place clickable
 * hotspots over it in the bitmap's own pixel coordinates. The constructor works out the fit factor
 * from the screen size, sizes the view to 95% of that fit and keeps the reduced factor in scale.
 * addHotspot multiplies each rectangle by that same factor, so the hotspots line up with the drawn
 * image.
 */
package app.eventpopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import kr.co.sysavan.sscore.DeviceUtils;

import schedule.SafeClickListener;

/**
 * 스케일이 적용되어야 하는 비트맵을 표시하는 뷰
 */
@SuppressLint("ViewConstructor")
public final class ScaledBitmapView extends RelativeLayout {

    public final Bitmap bitmap;

    public float scale;

    public ScaledBitmapView(Activity context, final Bitmap bitmap) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this.bitmap = bitmap;

        int sdkInt = DeviceUtils.sdkInt;
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "context");
        Pair screenSize = DeviceUtils.getScreenSize(context2, true);
        int realScreenW = ((Number) screenSize.getFirst()).intValue();
        int realScreenH = ((Number) screenSize.getSecond()).intValue();

        // Taking the smaller ratio keeps the whole bitmap on screen with its aspect ratio. A
        // 500x1000 bitmap on a 1080x2400 screen gives min(2.16, 2.4) = 2.16.
        scale = Math.min(
                realScreenW / (float)bitmap.getWidth(),
                realScreenH / (float)bitmap.getHeight());

        setBackgroundColor(Color.TRANSPARENT);

        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bitmap);
        // FIT_XY stretches the image to the view, but both sides of the view use one factor, so
        // the image keeps its proportions apart from int rounding.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ViewGroup.LayoutParams layoutParams;

        // 화면에 맞춘 크기의 95%로 설정한다
        layoutParams = new RelativeLayout.LayoutParams(
                (int) (bitmap.getWidth() * scale * 0.95f),
                (int) (bitmap.getHeight() * scale * 0.95f));
        // In the example above the view becomes 1026 by 2052 pixels, with the casts truncating.
        setLayoutParams(layoutParams);
        // Hotspots take the scale that the image is drawn at: 95% of the fitted one (1.9 here).
        scale *= 0.95f;
    }


    /**
     * 특정한 사각형에 클릭 감지 리스너를 붙인다. 이 리스너가 붙일 위치는 실제 비트맵의 원본 이미지 사이즈를 기준으로 해야 한다.
     * @param rect 리스너를 붙일 위치
     * @param listener 이벤트 리스너
     */
    public final void addHotspot(Rect rect, final View.OnClickListener listener) {
        View view = new View(getContext());
        ClickListenerAdapter listener2 = new ClickListenerAdapter(listener);
        Ref.LongRef ref = new Ref.LongRef();

        // Each hotspot gets its own LongRef, so hotspots share no state through it.
        final SafeClickListener safeClickListener = new SafeClickListener(ref, listener2, view);
        view.setOnClickListener(safeClickListener);

        // The caller's Rect is overwritten in place with the scaled edges, each one truncated.
        // With scale 2.052, (100, 200, 300, 260) becomes (205, 410, 615, 533).
        rect.set(
                (int) (rect.left * scale),
                (int) (rect.top * scale),
                (int) (rect.right * scale),
                (int) (rect.bottom * scale));
        LayoutParams layoutParams = new LayoutParams(rect.width(), rect.height());
        layoutParams.leftMargin = rect.left;
        layoutParams.topMargin = rect.top;
        // Hotspots are added after the image view, so they sit above it and receive the touches
        // first.
        addView(view, layoutParams);
    };

    public final Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Adapts a plain OnClickListener to the Function1 that SafeClickListener takes. With a null
     * listener, clicks do nothing.
     */
    public static final class ClickListenerAdapter extends Lambda implements Function1 {
        public final View.OnClickListener listener;

        @Override
        public final Object invoke(Object obj) {
            invoke((View) obj);
            return Unit.INSTANCE;
        }

        public ClickListenerAdapter(View.OnClickListener onClickListener) {
            super(1);
            this.listener = onClickListener;
        }

        public final void invoke(View view) {
            Intrinsics.checkNotNullParameter(view, "it");
            View.OnClickListener onClickListener = this.listener;
            if (onClickListener != null)
                onClickListener.onClick(view);
        }
    }
}
