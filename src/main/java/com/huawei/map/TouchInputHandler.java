package com.huawei.map;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import com.huawei.map.utils.MarkerDragHandler;

import java.util.EnumSet;

/**
 * Turns the map view's MotionEvents into gesture callbacks. Taps, double taps, long presses,
 * scrolls and flings come from a GestureDetector, pinches from a ScaleGestureDetector; rotate,
 * shove (two fingers moved up or down together) and multi-pointer tap are detected here. Every
 * coordinate handed out is in view pixels with the origin at the top-left; the listeners flip y
 * themselves where they need it.
 *
 * <p>Within one touch sequence a gesture begins only if every gesture already in progress lets it
 * (see {@link #allowSimultaneousGesture}); a gesture of the same type may always go on. When a
 * finger is added or lifted, every gesture must be recognised afresh. A long press on a draggable
 * marker starts a marker drag instead of a long press; until the finger is lifted the moves go to
 * the drag and no map gesture is recognised.
 */
public class TouchInputHandler implements View.OnTouchListener {
    /**
     * A two-finger line that turns by more than this many degrees starts a rotation.
     */
    private static final float ROTATE_SLOP_DEGREES = 10f;

    /**
     * allowed[first][second]: first may begin while second is in progress.
     */
    private final boolean[][] allowed = new boolean[GestureType.values().length][GestureType.values().length];

    /**
     * The gestures in progress in the current touch sequence.
     */
    private final EnumSet<GestureType> active = EnumSet.noneOf(GestureType.class);

    private final GestureDetector gestureDetector;

    private final ScaleGestureDetector scaleDetector;

    private final int touchSlop;

    private TapListener tapListener;

    private DoubleTapListener doubleTapListener;

    private LongPressCallback longPressListener;

    private PanListener panListener;

    private RotateListener rotateListener;

    private ScaleListener scaleListener;

    private ShoveListener shoveListener;

    private TouchListener touchListener;

    private ScrollListener scrollListener;

    private TouchUpListener touchUpListener;

    /**
     * True from the first finger down until the last finger up; read on the GL thread.
     */
    private volatile boolean touchActive;

    /**
     * Non-null while a marker drag started by a long press runs.
     */
    private MarkerDragHandler dragHandler;

    /**
     * Whether any gesture began in this touch sequence, and the most fingers down at once; a
     * sequence of two or more fingers without a gesture, short enough, is a multi-pointer tap.
     */
    private boolean gestureSeen;

    private int maxPointers;

    private long downTime;

    /**
     * The two fingers that rotate and shove follow (pointer ids, -1 if fewer), and their positions
     * {xA, yA, xB, yB} when the fingers last changed.
     */
    private int pointerA = -1;

    private int pointerB = -1;

    private final float[] start = new float[4];

    private final float[] now = new float[4];

    private boolean rotateConsumed;

    private float lastAngle;

    private float lastShoveX;

    private float lastShoveY;

    /**
     * Focus travel summed from the scrolls since the fingers last changed; several fingers pan only
     * once it exceeds the touch slop (a single finger already has the slop from GestureDetector).
     */
    private float panTravelX;

    private float panTravelY;

    /**
     * Must be created on a thread with a Looper (the main thread), as GestureDetector requires.
     * The display size is not used: every position is read from the events.
     *
     * @param context the map view's context
     * @param width display width in pixels
     * @param height display height in pixels
     */
    public TouchInputHandler(Context context, int width, int height) {
        Recogniser recogniser = new Recogniser();
        gestureDetector = new GestureDetector(context, recogniser);
        scaleDetector = new ScaleGestureDetector(context, recogniser);
        // A double tap zooms the map; a double tap then drag must not turn into a pinch.
        scaleDetector.setQuickScaleEnabled(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        // A cancel is handled like the last finger up: it ends a marker drag and the touch
        // sequence.
        boolean ended = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        if (action == MotionEvent.ACTION_DOWN) {
            touchActive = true;
            active.clear();
            gestureSeen = false;
            maxPointers = 1;
            downTime = event.getEventTime();
            // With one finger down pointerB stays -1, so no rotate or shove is looked for.
            resetFingers(event);
            if (touchUpListener != null) {
                touchUpListener.onTouchDown();
            }
        }
        // This listener sees every event, even those that go to a marker drag.
        if (touchListener != null) {
            touchListener.dispatchTouch(event);
        }
        // Read before the drag handler is cleared, so the up or cancel that ends a drag still
        // reaches the detectors that saw the down.
        boolean dragging = dragHandler != null;
        if (dragging) {
            if (action == MotionEvent.ACTION_MOVE) {
                dragHandler.dispatchMarkerDrag(event);
            } else if (ended) {
                dragHandler.dispatchMarkerDragEnd(event);
                dragHandler = null;
            }
        }
        if (!dragging || ended) {
            if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
                // A finger was added or lifted: every gesture must be recognised afresh. On a
                // pointer down the count already includes the new finger.
                active.clear();
                maxPointers = Math.max(maxPointers, event.getPointerCount());
                resetFingers(event);
            } else if (action == MotionEvent.ACTION_MOVE && pointerB >= 0) {
                detectRotateAndShove(event);
            }
            // The scale detector runs first, so a pinch begun by this event is already in active
            // when onScroll asks begin for PAN.
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
            // A multi-pointer tap needs the last finger up, two or more fingers at some point, no
            // gesture (a double tap counts as one) and less than the double-tap timeout since the
            // first down.
            if (action == MotionEvent.ACTION_UP && maxPointers > 1 && !gestureSeen && tapListener != null
                && event.getEventTime() - downTime < ViewConfiguration.getDoubleTapTimeout()) {
                tapListener.onMultiPointerTap();
            }
        }
        if (ended) {
            touchActive = false;
            if (touchUpListener != null) {
                touchUpListener.onTouchUp();
            }
        }
        // Always true, so the view keeps getting the rest of the sequence.
        return true;
    }

    /**
     * Lets {@code first} begin while {@code second} is in progress. The order matters: the reverse
     * needs its own call.
     *
     * @param first the gesture that may begin
     * @param second the gesture already in progress
     */
    public void allowSimultaneousGesture(GestureType first, GestureType second) {
        // Nothing clears an entry, so a pairing once allowed stays allowed.
        allowed[first.ordinal()][second.ordinal()] = true;
    }

    public boolean isTouchActive() {
        return touchActive;
    }

    public void setTapListener(TapListener listener) {
        tapListener = listener;
    }

    public void setDoubleTapListener(DoubleTapListener listener) {
        doubleTapListener = listener;
    }

    public void setLongPressListener(LongPressCallback listener) {
        longPressListener = listener;
    }

    public void setPanListener(PanListener listener) {
        panListener = listener;
    }

    public void setRotateListener(RotateListener listener) {
        rotateListener = listener;
    }

    public void setScaleListener(ScaleListener listener) {
        scaleListener = listener;
    }

    public void setShoveListener(ShoveListener listener) {
        shoveListener = listener;
    }

    public void setTouchListener(TouchListener listener) {
        touchListener = listener;
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public void setTouchUpListener(TouchUpListener listener) {
        touchUpListener = listener;
    }

    /**
     * Records {@code type} as in progress if every gesture in progress lets it begin.
     */
    private boolean begin(GestureType type) {
        for (GestureType running : active) {
            // An empty active set lets anything begin, and a gesture already in progress may
            // always go on.
            if (running != type && !allowed[type.ordinal()][running.ordinal()]) {
                return false;
            }
        }
        active.add(type);
        gestureSeen = true;
        return true;
    }

    /**
     * Picks the first two fingers still down (a finger being lifted does not count) and starts
     * rotate, shove and multi-finger pan detection afresh from where they are.
     */
    private void resetFingers(MotionEvent event) {
        // On a pointer up the finger being lifted is still in the event, at the action index.
        int lifted = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        pointerA = -1;
        pointerB = -1;
        for (int i = 0; i < event.getPointerCount() && pointerB < 0; i++) {
            if (i == lifted) {
                continue;
            }
            if (pointerA < 0) {
                pointerA = event.getPointerId(i);
            } else {
                pointerB = event.getPointerId(i);
            }
        }
        if (pointerB >= 0) {
            // The start positions are read only when two fingers are left; rotate and shove
            // measure from them.
            readFingers(event, start);
        }
        rotateConsumed = false;
        panTravelX = 0;
        panTravelY = 0;
    }

    private boolean readFingers(MotionEvent event, float[] out) {
        int a = event.findPointerIndex(pointerA);
        int b = event.findPointerIndex(pointerB);
        // findPointerIndex gives -1 for an id not in this event; nothing is measured then.
        if (a < 0 || b < 0) {
            return false;
        }
        out[0] = event.getX(a);
        out[1] = event.getY(a);
        out[2] = event.getX(b);
        out[3] = event.getY(b);
        return true;
    }

    /**
     * Angle in degrees of the line from finger A to finger B, counter-clockwise as seen on screen.
     */
    private static float angle(float[] fingers) {
        // Screen y grows downward, so yA - yB makes counter-clockwise positive. Example: A at (0,
        // 0), B at (10, -10) gives atan2(10, 10) = 45 degrees.
        return (float) Math.toDegrees(Math.atan2(fingers[1] - fingers[3], fingers[2] - fingers[0]));
    }

    private static float wrap(float degrees) {
        // One step is enough because the input is a difference of two atan2 angles, within
        // -360..360. Example: 170 - (-170) = 340 becomes -20.
        return degrees > 180f ? degrees - 360f : (degrees < -180f ? degrees + 360f : degrees);
    }

    private void detectRotateAndShove(MotionEvent event) {
        if (!readFingers(event, now)) {
            return;
        }
        float focusX = (now[0] + now[2]) / 2;
        float focusY = (now[1] + now[3]) / 2;
        float angle = angle(now);
        if (!active.contains(GestureType.ROTATE) && Math.abs(wrap(angle - angle(start))) > ROTATE_SLOP_DEGREES
            && begin(GestureType.ROTATE)) {
            // The first onRotate then reports the whole turn from the start, slop included.
            lastAngle = angle(start);
            // A listener that answers true consumes the whole rotation.
            rotateConsumed = rotateListener != null && rotateListener.onRotateBegin();
        }
        // The rotation goes on until the fingers change, even if the line turns back within the
        // slop.
        if (active.contains(GestureType.ROTATE) && !rotateConsumed && rotateListener != null) {
            float radius = (float) Math.hypot(now[2] - now[0], now[3] - now[1]) / 2;
            rotateListener.onRotate(focusX, focusY, wrap(angle - lastAngle), radius);
        }
        lastAngle = angle;

        // A shove: both fingers, side by side, moved mostly vertically the same way past the slop.
        float dyA = now[1] - start[1];
        float dyB = now[3] - start[3];
        // Both fingers moved the same way vertically, each by more than the slop; they are further
        // apart across than up and down, and each moved less sideways than vertically.
        if (!active.contains(GestureType.SHOVE) && dyA * dyB > 0
            && Math.min(Math.abs(dyA), Math.abs(dyB)) > touchSlop
            && Math.abs(now[3] - now[1]) < Math.abs(now[2] - now[0])
            && Math.abs(now[0] - start[0]) < Math.abs(dyA) && Math.abs(now[2] - start[2]) < Math.abs(dyB)
            && begin(GestureType.SHOVE)) {
            // Measured from the start focus, so the first onShove covers the whole move so far.
            lastShoveX = (start[0] + start[2]) / 2;
            lastShoveY = (start[1] + start[3]) / 2;
        }
        // A focus that has not moved is skipped, which keeps length above zero.
        if (active.contains(GestureType.SHOVE) && shoveListener != null
            && (focusX != lastShoveX || focusY != lastShoveY)) {
            // Heading is the unit direction of the move with y pointing up; offsetY is the move up
            // in pixels; the third and fifth values are the focus y before and after the move.
            float length = (float) Math.hypot(focusX - lastShoveX, focusY - lastShoveY);
            // Example: the focus moves from y 500 to y 460 with x unchanged: heading (0, 1), posY
            // 500, offsetY 40, last value 460.
            shoveListener.onShove((focusX - lastShoveX) / length, (lastShoveY - focusY) / length, lastShoveY,
                lastShoveY - focusY, focusY);
        }
        lastShoveX = focusX;
        lastShoveY = focusY;
    }

    /**
     * The gesture and scale detectors' callbacks.
     */
    private final class Recogniser extends GestureDetector.SimpleOnGestureListener
        implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // With no listener the tap is not consumed.
            return tapListener != null && tapListener.onSingleTapUp(e.getX(), e.getY());
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return tapListener != null && tapListener.onSingleTap(e.getX(), e.getY());
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            gestureSeen = true;
            return doubleTapListener != null && doubleTapListener.onDoubleTap(e.getX(), e.getY());
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // A long press is dropped when a gesture in progress does not let it begin.
            if (!begin(GestureType.LONG_PRESS)) {
                return;
            }
            MarkerDragHandler handler = MarkerDragHandler.getInstance();
            // A drag wins over the long-press listener; from here onTouch sends moves to the drag
            // until the finger is lifted or the touch is cancelled.
            if (handler.startMarkerDrag(e)) {
                dragHandler = handler;
            } else if (longPressListener != null) {
                longPressListener.onLongPress(e.getX(), e.getY());
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (scrollListener != null) {
                scrollListener.onScroll(e1, e2, distanceX, distanceY);
            }
            int count = e2.getPointerCount();
            // GestureDetector's distance is previous minus current, so these sums are the negated
            // travel; hypot ignores the sign.
            panTravelX += distanceX;
            panTravelY += distanceY;
            // The scroll listener has already been told, even when the pan does not begin.
            if ((count > 1 && Math.hypot(panTravelX, panTravelY) <= touchSlop) || !begin(GestureType.PAN)) {
                return false;
            }
            float focusX = 0;
            float focusY = 0;
            // The focus is the mean of every finger down.
            for (int i = 0; i < count; i++) {
                focusX += e2.getX(i) / count;
                focusY += e2.getY(i) / count;
            }
            // The start is the focus before this scroll. Example: the focus moves from (100, 200)
            // to (90, 200): distanceX is 10, so start 100, end 90.
            return panListener != null && panListener.onPan(focusX + distanceX, focusY + distanceY, focusX, focusY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling counts only if a pan began since the fingers last changed; it reports the
            // first pointer of the last event.
            return active.contains(GestureType.PAN) && panListener != null
                && panListener.onFling(e2.getX(), e2.getY(), velocityX, velocityY);
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // False keeps the detector from calling onScale; it may call onScaleBegin again on a
            // later move.
            return begin(GestureType.SCALE);
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Velocity is the change of scale per second.
            long delta = detector.getTimeDelta();
            // Example: a factor of 1.02 over 16 ms gives 0.02 * 1000 / 16 = 1.25 per second; a
            // zero time delta gives 0.
            float velocity = delta > 0 ? (detector.getScaleFactor() - 1) * 1000f / delta : 0f;
            if (scaleListener != null) {
                scaleListener.onScale(detector.getFocusX(), detector.getFocusY(), detector.getScaleFactor(), velocity);
            }
            // True makes the detector measure the next factor from this call's span.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Only the pinch ends here; other gestures end when the fingers change or at the next
            // first down.
            active.remove(GestureType.SCALE);
        }
    }

    /**
     * The gestures whose simultaneous recognition can be allowed.
     */
    public enum GestureType {
        /**
         * The ordinals index allowed, which is sized from values(), so a new constant needs no
         * other change.
         */
        SHOVE, ROTATE, SCALE, PAN, LONG_PRESS
    }

    /**
     * Taps with one finger and with several.
     */
    public interface TapListener {
        /**
         * A single finger lifted without moving, as soon as it is lifted (also the first tap of a
         * double tap).
         */
        boolean onSingleTapUp(float x, float y);

        /**
         * A single tap confirmed: no second tap followed within the double-tap timeout.
         */
        boolean onSingleTap(float x, float y);

        /**
         * Two or more fingers put down and lifted quickly without any gesture.
         */
        boolean onMultiPointerTap();
    }

    /**
     * A second tap close after the first, reported when the second finger goes down.
     */
    public interface DoubleTapListener {
        boolean onDoubleTap(float x, float y);
    }

    /**
     * A finger held still for the long-press timeout, unless it starts a marker drag.
     */
    public interface LongPressCallback {
        void onLongPress(float x, float y);
    }

    /**
     * Panning moves the focus of the fingers from start to end; a fling reports the lifted finger's
     * position and its velocity in pixels per second.
     */
    public interface PanListener {
        boolean onPan(float startX, float startY, float endX, float endY);

        boolean onFling(float posX, float posY, float velocityX, float velocityY);
    }

    /**
     * Rotation about the two fingers' midpoint: the degrees turned since the last call,
     * counter-clockwise as seen on screen, and half the distance between the fingers. A true answer
     * from onRotateBegin consumes the rotation: no onRotate follows until the fingers change.
     */
    public interface RotateListener {
        boolean onRotateBegin();

        boolean onRotate(float x, float y, float rotation, float radius);
    }

    /**
     * Pinch about the focus: the scale factor since the last call and its change per second.
     */
    public interface ScaleListener {
        boolean onScale(float x, float y, float scale, float velocity);
    }

    /**
     * Two fingers moved up or down together. headingX/headingY are the unit direction of the move
     * with y pointing up, posY the fingers' mean y before the move, offsetY the move up in pixels and
     * velocityY the mean y after it.
     */
    public interface ShoveListener {
        boolean onShove(float headingX, float headingY, float posY, float offsetY, float velocityY);
    }

    /**
     * The first finger down and the last finger up (or a cancel) of a touch sequence.
     */
    public interface TouchUpListener {
        void onTouchUp();

        void onTouchDown();
    }

    /**
     * Every MotionEvent the map view receives, before any recognition.
     */
    public interface TouchListener {
        void dispatchTouch(MotionEvent event);
    }

    /**
     * GestureDetector's scrolls, unfiltered.
     */
    public interface ScrollListener {
        void onScroll(MotionEvent first, MotionEvent second, float distanceX, float distanceY);
    }
}
