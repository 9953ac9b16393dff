package com.huawei.map.stubs;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the GL thread of {@link GLSurfaceView} under Robolectric; not part of the library.
 * Robolectric has no GPU and never gives a SurfaceView a surface, so a renderer is never called.
 * This shadow plays the GL thread on the main looper instead:
 * <ul>
 * <li>once the view is laid out with a non-empty size, the renderer gets onSurfaceCreated,
 * onSurfaceChanged with the view size and a first onDrawFrame; a later size change gives
 * onSurfaceChanged and a frame again; detaching the view drops the surface;</li>
 * <li>each requestRender posts one frame; the map only renders when dirty, so no frame comes
 * unasked;</li>
 * <li>queueEvent posts its runnable, surface or not;</li>
 * <li>onPause holds frames back, onResume draws one.</li>
 * </ul>
 * The GL10 answers every call with nothing (zero, false or null) and the EGLConfig is empty.
 * Registered in src/test/resources/robolectric.properties.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends org.robolectric.shadows.ShadowGLSurfaceView {
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
        new Class<?>[] {GL10.class}, ShadowGLSurfaceView::answerNothing);

    private static final EGLConfig CONFIG = new EGLConfig() {
    };

    @RealObject
    private GLSurfaceView view;

    private final Handler main = new Handler(Looper.getMainLooper());

    private GLSurfaceView.Renderer renderer;

    /**
     * Size the renderer was last given; 0 while there is no surface.
     */
    private int surfaceWidth;

    private int surfaceHeight;

    private boolean paused;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        if (this.renderer != null) {
            throw new IllegalStateException("setRenderer has already been called for this instance.");
        }
        this.renderer = renderer;
        view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
            main.post(() -> sizeSurface(right - left, bottom - top)));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                main.post(() -> {
                    surfaceWidth = 0;
                    surfaceHeight = 0;
                });
            }
        });
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
        // Frames come from requestRender alone (RENDERMODE_WHEN_DIRTY, the mode the map sets).
    }

    @Implementation
    protected void requestRender() {
        // Each call posts a frame of its own, while the real view merges requests made before its
        // GL thread draws.
        main.post(this::render);
    }

    @Implementation
    protected void queueEvent(Runnable r) {
        if (r == null) {
            throw new IllegalArgumentException("r must not be null");
        }
        // The runnable runs on the main looper, not on a GL thread of its own as in the real
        // GLSurfaceView, so it runs in turn with posted frames and layout.
        main.post(r);
    }

    @Implementation
    @Override
    protected void onPause() {
        paused = true;
    }

    @Implementation
    @Override
    protected void onResume() {
        paused = false;
        requestRender();
    }

    /**
     * Creates the surface on the first non-empty size, tells the renderer the size and draws.
     */
    private void sizeSurface(int width, int height) {
        if (width <= 0 || height <= 0 || (width == surfaceWidth && height == surfaceHeight)) {
            return;
        }
        if (surfaceWidth == 0) {
            renderer.onSurfaceCreated(GL, CONFIG);
        }
        surfaceWidth = width;
        surfaceHeight = height;
        renderer.onSurfaceChanged(GL, width, height);
        render();
    }

    private void render() {
        if (paused || surfaceWidth == 0) {
            return;
        }
        renderer.onDrawFrame(GL);
    }

    private static Object answerNothing(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "equals":
                return proxy == args[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            case "toString":
                return "GL10 stand-in";
            default:
                Class<?> type = method.getReturnType();
                return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
        }
    }
}
