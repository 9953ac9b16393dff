/*
 * Picks an EGL configuration for a GLSurfaceView: it asks EGL for all configs meeting the minimum
 * attributes in sAttribs, then keeps only those with enough depth and stencil bits and the exact
 * red, green, blue and alpha sizes given to the constructor. Each attribute is read back through
 * findConfigAttrib, which reuses the single mValue buffer.
 */
package com.huawei.map.mapcore;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class ConfigChooser implements GLSurfaceView.EGLConfigChooser {
    public ConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
        mRedSize = r;
        mGreenSize = g;
        mBlueSize = b;
        mAlphaSize = a;
        mDepthSize = depth;
        mStencilSize = stencil;
    }

    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {

        // Get the number of minimally matching EGL configurations
        int[] num_config = new int[1];
        // Passing a null array only fills num_config with the count, so the array below can be
        // sized exactly.
        egl.eglChooseConfig(display, sAttribs, null, 0, num_config);

        int numConfigs = num_config[0];

        if (numConfigs <= 0) {
            throw new IllegalArgumentException("No configs match configSpec");
        }

        // Allocate then read the array of minimally matching EGL configs
        EGLConfig[] configs = new EGLConfig[numConfigs];
        egl.eglChooseConfig(display, sAttribs, configs, numConfigs, num_config);

        return chooseConfig(egl, display, configs);
    }

    /**
     * Must be declared above sAttribs, since static fields initialise in textual order and
     * sAttribs would otherwise copy 0.
     */
    private static int eglOpenglEs2Bit = 4;

    private static int[] sAttribs = new int[] {
        EGL10.EGL_RED_SIZE, 4,
        EGL10.EGL_GREEN_SIZE, 4,
        EGL10.EGL_BLUE_SIZE, 4,
        // EGL_RENDERABLE_TYPE
        12352, eglOpenglEs2Bit,
        EGL10.EGL_NONE
        };

    /**
     * Returns null when no config matches, so callers of chooseConfig may receive null rather than
     * an exception.
     */
    private EGLConfig chooseConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
        EGLConfig result = null;
        int resultBestDepth = 0;
        int resultBestStencil = 0;

        for (EGLConfig config : configs) {
            int depth = findConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
            int stencil = findConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);

            // We need at least mDepthSize and mStencilSize bits
            if (depth < mDepthSize || stencil < mStencilSize) {
                continue;
            }

            // We want an *exact* match for red/green/blue/alpha
            int r = findConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
            int g = findConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
            int b = findConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
            int a = findConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
            // Among exact colour matches, a later config wins when its depth and stencil are both
            // at least the best so far: with A(16,8) then B(24,8), B replaces A; a later C(16,8)
            // is rejected.
            boolean exactMatch = r == mRedSize && g == mGreenSize && b == mBlueSize
                && a == mAlphaSize && depth >= resultBestDepth
                && stencil >= resultBestStencil;

            // Ensure that we chose a EGLConfig that meets our requirements
            if (exactMatch) {
                resultBestDepth = depth;
                resultBestStencil = stencil;
                result = config;
            }
        }
        return result;
    }

    private int findConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config,
        int attribute, int defaultValue) {

        // On failure the default (0 here) is returned, so a config whose depth or stencil cannot
        // be read fails the minimum check whenever the requested size is above zero.
        if (egl.eglGetConfigAttrib(display, config, attribute, mValue)) {
            return mValue[0];
        }
        return defaultValue;
    }

    private int[] mValue = new int[1];

    private int mRedSize;
    private int mGreenSize;
    private int mBlueSize;
    private int mAlphaSize;
    private int mDepthSize;
    private int mStencilSize;
}
