/*
 * Stand-in for the native map engine libmap.so, which com.huawei.map.MapController loads with
 * System.loadLibrary("map"). It is not part of the library and renders nothing. It keeps the state
 * the Java side sets and answers from it, projects with spherical Web Mercator (256 px tiles at
 * zoom 0, about the view centre, honouring bearing; tilt is kept but does not bend the projection),
 * applies gestures to the camera, hit-tests taps and lists the tiles a tile overlay still lacks.
 * Eased calls take their end state at once, so the camera is always idle.
 *
 * Pixels: nativeScreenPositionToLngLat and nativeLngLatToScreenPosition use view pixels with the
 * origin at the top-left, and pick callbacks report such pixels. Every other pixel argument
 * (gestures, picks, zoom pivots, anchor fractions, nativeSetPositionToScreen, nativeMapMoveBy,
 * marker and GPS pixel positions) has its origin at the bottom-left, y pointing up. The view size
 * is 0 x 0 until nativeResize, as the view's own size is before layout.
 * Gesture units: pan moves the point under start to end; fling velocities are px per 10 ms and
 * glide for 0.25 s; pinch scale is the factor since the last call; rotation is degrees since the
 * last call, counter-clockwise positive; shove offsetY is the px the fingers moved, up positive,
 * a whole view height tilting by 90 degrees within 0..60. A marker's anchor (u, v) is a fraction
 * of its bitmap from the bitmap's top-left, (0.5, 1) until set.
 * A disposed handle stays allocated, marked dead, so a late call with it does nothing. The natives
 * MapController does not synchronise (version, debug info, inertia, URL callbacks) touch no
 * per-map state; the debug flags are global and atomic.
 */
#include <ctype.h>
#include <jni.h>
#include <math.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define J(type, name) JNIEXPORT type JNICALL Java_com_huawei_map_MapController_##name
#define CALL(name) Java_com_huawei_map_MapController_##name
#define E JNIEnv *env, jobject self
#define M Map *m = get(h)
#define SET(name, type, field) J(void, name)(E, jlong h, type value) { M; if (m) m->field = value; }
#define GET(name, type, field) J(type, name)(E, jlong h) { M; return m ? m->field : 0; }
#define PI 3.14159265358979323846
#define RAD (PI / 180)
#define MAXLAT 85.0511287798066
#define EARTH_RADIUS 6378137.0
#define LOAD_TILES 24
#define TOUCH_DP 8
#define FLING 25
#define MAX_TILT 60

enum { PAN, PINCH, ROTATE, SHOVE, DOUBLE_TAP, MULTI_TAP };

typedef struct {
    int alive, visible, hasPoint, byPixels, state, px, py, flat, draggable, bw, bh, nl, np;
    double lng, lat, *line, *poly;
    float u, v, rotation, alpha, order;
} Mark;
typedef struct { jlong id; int n; double *p; } Navi;
typedef struct { char *id; double *p; int n, size, on; } Fence;
typedef struct { int alive, force, visible, n; float size, z, alpha; int *done; } Overlay;
typedef struct { int id, z; float size, opacity; } Layer;
typedef struct {
    int dead, w, h, en[6], mapType, traffic, offline, indoor;
    float scale, dpi, minz, maxz;
    double lng, lat, zoom, bearing, tilt, ax, ay;
    Mark *mk; int nmk;
    Navi *nv; int nnv; jlong naviSeq, selected;
    Fence *fc; int nfc;
    Overlay *ov; int nov;
    Layer *ly; int nly; char *source[7], *indoorPoi, *indoorFloor;
    struct {
        double gps[2], navi[2], accuracy, phoneDir, naviDir, fourDir;
        int px[2], show[5], naviView[2], fourView[2]; char *gpsView, *phoneView;
    } me;
} Map;

static int debugFlags;

static Map *get(jlong h) { Map *m = (Map *) (intptr_t) h; return m && !m->dead ? m : NULL; }

/* Web Mercator in world units of zoom 0 (0..256, y from the north). */
static double lng2x(double lng) { return (lng + 180) / 360 * 256; }
static double lat2y(double lat) { return 128 * (1 - asinh(tan(fmax(-MAXLAT, fmin(MAXLAT, lat)) * RAD)) / PI); }
static double x2lng(double x) { return x / 256 * 360 - 180; }
static double y2lat(double y) { return atan(sinh(PI * (1 - y / 128))) / RAD; }
static double wrap(double lng) { return lng < -180 || lng > 180 ? lng - 360 * floor((lng + 180) / 360) : lng; }
static double clampz(const Map *m, double z) { return fmax(m->minz, fmin(z, m->maxz)); }

/* View pixel (origin top-left) to world units. */
static void s2w(const Map *m, double x, double y, double *wx, double *wy) {
    double k = exp2(m->zoom), r = x - m->w / 2.0, u = m->h / 2.0 - y;
    double c = cos(m->bearing * RAD), s = sin(m->bearing * RAD);
    *wx = lng2x(m->lng) + (r * c + u * s) / k;
    *wy = lat2y(m->lat) - (u * c - r * s) / k;
}

static void s2g(const Map *m, double x, double y, double *lng, double *lat) {
    double wx, wy;
    s2w(m, x, y, &wx, &wy);
    *lng = wrap(x2lng(wx));
    *lat = y2lat(wy);
}

/* Geographic point to view pixel (origin top-left), taking the copy of the world nearest the centre. */
static void g2s(const Map *m, double lng, double lat, double *x, double *y) {
    double k = exp2(m->zoom), e = (lng2x(lng) - lng2x(m->lng)) * k, n = (lat2y(m->lat) - lat2y(lat)) * k;
    double c = cos(m->bearing * RAD), s = sin(m->bearing * RAD);
    e -= 256 * k * floor(e / (256 * k) + 0.5);
    *x = m->w / 2.0 + e * c - n * s;
    *y = m->h / 2.0 - (e * s + n * c);
}

static void centre(Map *m, double lng, double lat) { m->lng = wrap(lng); m->lat = fmax(-MAXLAT, fmin(MAXLAT, lat)); }

/* Moves the camera so that the point lands under view pixel (x, y), origin top-left. */
static void pin(Map *m, double lng, double lat, double x, double y) {
    double wx, wy;
    s2w(m, x, y, &wx, &wy);
    centre(m, x2lng(lng2x(lng) - wx + lng2x(m->lng)), y2lat(lat2y(lat) - wy + lat2y(m->lat)));
}

/* Sets zoom, bearing and tilt keeping the point under pixel (x, y) fixed; true if any changed. */
static int around(Map *m, double x, double y, double zoom, double bearing, double tilt) {
    double lng = 0, lat = 0, oz = m->zoom, ob = m->bearing, ot = m->tilt;
    int off = x != m->w / 2.0 || y != m->h / 2.0;
    if (off) s2g(m, x, y, &lng, &lat);
    bearing = fmod(bearing, 360);
    bearing += bearing < 0 ? 360 : 0;
    m->zoom = clampz(m, zoom);
    m->bearing = bearing >= 360 ? 0 : bearing;
    m->tilt = tilt;
    if (off) pin(m, lng, lat, x, y);
    return m->zoom != oz || m->bearing != ob || m->tilt != ot;
}

static int pan(Map *m, double x0, double y0, double x1, double y1) {
    double lng, lat;
    if (x0 == x1 && y0 == y1) return 0;
    s2g(m, x0, y0, &lng, &lat);
    pin(m, lng, lat, x1, y1);
    return 1;
}

static int get2(JNIEnv *env, jdoubleArray a, double *v) {
    if (!a || (*env)->GetArrayLength(env, a) < 2) return 0;
    (*env)->GetDoubleArrayRegion(env, a, 0, 2, v);
    return 1;
}

static void put2(JNIEnv *env, jdoubleArray a, double x, double y) {
    double v[2] = {x, y};
    if (a && (*env)->GetArrayLength(env, a) >= 2) (*env)->SetDoubleArrayRegion(env, a, 0, 2, v);
}

static int points(JNIEnv *env, jdoubleArray a, double **p, int *n) {
    jsize len = a ? (*env)->GetArrayLength(env, a) : 0;
    if (len < 2 || len % 2) return 0;
    *p = realloc(*p, len * sizeof **p);
    (*env)->GetDoubleArrayRegion(env, a, 0, len, *p);
    *n = len / 2;
    return 1;
}

static int bitmap(JNIEnv *env, jintArray data, jint w, jint h, int *size) {
    if (!data || w <= 0 || h <= 0 || (*env)->GetArrayLength(env, data) < (jlong) w * h) return 0;
    size[0] = w;
    size[1] = h;
    return 1;
}

static char *dup(JNIEnv *env, jstring s, char *old) {
    const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    char *d = c ? strdup(c) : NULL;
    if (c) (*env)->ReleaseStringUTFChars(env, s, c);
    free(old);
    return d;
}

/* ---- lifecycle ---- */

J(jstring, nativeGetVersion)(E) { return (*env)->NewStringUTF(env, "libmap-stand-in-1"); }

J(jlong, nativeInit)(E, jobject controller, jobject assets, jint screenW, jint screenH) {
    Map *m = calloc(1, sizeof *m);
    int i;
    if (!m) return 0;
    for (i = 0; i < 6; i++) m->en[i] = 1;
    m->scale = 1;
    m->dpi = 160;
    m->maxz = 22;
    m->ax = m->ay = 0.5;
    return (jlong) (intptr_t) m;
}

/* Frees a marker's shapes and marks it removed; its id is not given out again. */
static void unmark(Mark *k) {
    free(k->line);
    free(k->poly);
    memset(k, 0, sizeof *k);
}

static void freeMarks(Map *m) {
    int i;
    for (i = 0; i < m->nmk; i++) unmark(&m->mk[i]);
}

static void freeNavis(Map *m) {
    int i;
    for (i = 0; i < m->nnv; i++) free(m->nv[i].p);
    m->nnv = 0;
    m->selected = 0;
}

J(void, nativeDispose)(E, jlong h) {
    M;
    int i;
    if (!m) return;
    freeMarks(m);
    freeNavis(m);
    for (i = 0; i < m->nfc; i++) free(m->fc[i].id), free(m->fc[i].p);
    for (i = 0; i < m->nov; i++) free(m->ov[i].done);
    for (i = 0; i < 7; i++) free(m->source[i]);
    free(m->mk), free(m->nv), free(m->fc), free(m->ov), free(m->ly);
    free(m->indoorPoi), free(m->indoorFloor), free(m->me.gpsView), free(m->me.phoneView);
    memset(m, 0, sizeof *m);
    m->dead = 1;
}

J(void, nativeSetup)(E, jlong h) { /* no GL resources to create */ }

J(void, nativeResize)(E, jlong h, jint w, jint hh) { M; if (m) m->w = w, m->h = hh; }

J(jboolean, nativeUpdate)(E, jlong h) { return JNI_FALSE; /* nothing ever animates */ }

J(void, nativeRender)(E, jlong h) { /* renders nothing */ }

SET(nativeSetPixelScale, jfloat, scale)
SET(nativeSetDpi, jfloat, dpi)

J(jboolean, nativeIsInertia)(E, jlong h) { return JNI_FALSE; /* flings are applied at once */ }

J(void, nativeOnUrlSuccess)(E, jbyteArray data, jint length, jlong context) { /* never requests URLs */ }

J(void, nativeOnUrlFailure)(E, jint code, jlong context) { /* never requests URLs */ }

/* ---- camera ---- */

J(void, nativeSetAnchor)(E, jlong h, jdouble x, jdouble y) { M; if (m) m->ax = x, m->ay = y; }

J(void, nativeGetAnchor)(E, jlong h, jdoubleArray xy) { M; if (m) put2(env, xy, m->ax, m->ay); }

J(void, nativeSetPosition)(E, jlong h, jdouble lng, jdouble lat) { M; if (m) centre(m, lng, lat); }

J(void, nativeSetPositionToScreen)(E, jlong h, jdoubleArray lngLat, jdoubleArray screen) {
    M;
    double g[2], p[2];
    if (m && get2(env, lngLat, g) && get2(env, screen, p)) pin(m, g[0], g[1], p[0], m->h - p[1]);
}

J(void, nativeSetPositionEased)(E, jlong h, jdouble lng, jdouble lat, jint ms, jint ease) {
    CALL(nativeSetPosition)(env, self, h, lng, lat);
}

J(void, nativeSetPositionToScreenEased)(E, jlong h, jdoubleArray lngLat, jdoubleArray screen, jint ms, jint ease) {
    CALL(nativeSetPositionToScreen)(env, self, h, lngLat, screen);
}

J(void, nativeGetPosition)(E, jlong h, jdoubleArray position) { M; if (m) put2(env, position, m->lng, m->lat); }

J(void, nativeSetZoom)(E, jlong h, jdouble zoom, jfloatArray anchor) {
    M;
    float p[2];
    if (!m) return;
    if (anchor && (*env)->GetArrayLength(env, anchor) >= 2) (*env)->GetFloatArrayRegion(env, anchor, 0, 2, p);
    else p[0] = m->w / 2.0f, p[1] = m->h / 2.0f;
    around(m, p[0], m->h - p[1], zoom, m->bearing, m->tilt);
}

J(void, nativeSetZoomEased)(E, jlong h, jdouble zoom, jint ms, jfloatArray anchor) {
    CALL(nativeSetZoom)(env, self, h, zoom, anchor);
}

GET(nativeGetZoom, jdouble, zoom)

/* Bearing turns about the anchor, so the point under it stays put. */
J(void, nativeSetRotation)(E, jlong h, jdouble rotation) {
    M;
    if (m) around(m, m->ax * m->w, m->h - m->ay * m->h, m->zoom, rotation, m->tilt);
}

J(void, nativeSetRotationEased)(E, jlong h, jdouble rotation, jboolean direction, jint ms, jint ease) {
    CALL(nativeSetRotation)(env, self, h, rotation);
}

GET(nativeGetRotation, jdouble, bearing)
SET(nativeSetTilt, jdouble, tilt)

J(void, nativeSetTiltEased)(E, jlong h, jdouble tilt, jint ms, jint ease) { CALL(nativeSetTilt)(env, self, h, tilt); }

GET(nativeGetTilt, jdouble, tilt)

/* The camera moves x px right and y px up. */
J(void, nativeMapMoveBy)(E, jlong h, jfloat x, jfloat y, jfloat seconds) {
    M;
    if (m) pan(m, m->w / 2.0 + x, m->h / 2.0 - y, m->w / 2.0, m->h / 2.0);
}

J(void, nativeJumpToTile)(E, jlong h, jint x, jint y, jint zoom) {
    M;
    double n = exp2(zoom);
    if (!m) return;
    m->zoom = clampz(m, zoom);
    centre(m, x2lng((x + 0.5) / n * 256), y2lat((y + 0.5) / n * 256));
}

J(void, nativeStopAnimation)(E, jlong h) { /* eased calls end at once, so nothing runs */ }

J(jboolean, nativeIsCameraIdle)(E, jlong h) { return JNI_TRUE; }

J(void, nativesetMaxZoomLevel)(E, jlong h, jfloat z) { M; if (m) m->maxz = z, m->zoom = clampz(m, m->zoom); }
J(void, nativesetMinZoomLevel)(E, jlong h, jfloat z) { M; if (m) m->minz = z, m->zoom = clampz(m, m->zoom); }
GET(nativegetMaxZoomLevel, jfloat, maxz)
GET(nativegetMinZoomLevel, jfloat, minz)

/*
 * Zoom at which the box spanned by the two points fits a w x h px box less the edge padding
 * {left, right, top, bottom} at the current bearing; writes the camera centre that puts the box in
 * the middle of the padded area. NaN when nothing fits. The camera is left alone.
 */
J(jdouble, nativeSetupLatLngBounds)(E, jlong h, jdoubleArray start, jdoubleArray end, jdouble w, jdouble hh,
        jdoubleArray edgePadding, jdoubleArray centers) {
    M;
    double p[2], q[2], e[4] = {0, 0, 0, 0}, x0, x1, y0, y1, c, s, z, k, r, u, out[2];
    if (!m || !get2(env, start, p) || !get2(env, end, q) || !isfinite(p[0] + p[1] + q[0] + q[1])) return NAN;
    if (edgePadding && (*env)->GetArrayLength(env, edgePadding) >= 4) (*env)->GetDoubleArrayRegion(env, edgePadding, 0, 4, e);
    x0 = lng2x(fmin(p[0], q[0]));
    x1 = lng2x(fmax(p[0], q[0]));
    y0 = lat2y(fmax(p[1], q[1]));
    y1 = lat2y(fmin(p[1], q[1]));
    c = cos(m->bearing * RAD);
    s = sin(m->bearing * RAD);
    w -= e[0] + e[1];
    hh -= e[2] + e[3];
    if (!(w > 0 && hh > 0)) return NAN;
    z = clampz(m, log2(fmin(w / ((x1 - x0) * fabs(c) + (y1 - y0) * fabs(s)),
                            hh / ((x1 - x0) * fabs(s) + (y1 - y0) * fabs(c)))));
    k = exp2(z);
    r = (e[0] - e[1]) / 2;
    u = (e[3] - e[2]) / 2;
    out[0] = wrap(x2lng((x0 + x1) / 2 - (r * c + u * s) / k));
    out[1] = y2lat((y0 + y1) / 2 + (u * c - r * s) / k);
    put2(env, centers, out[0], out[1]);
    return z;
}

/* ---- projection ---- */

J(jboolean, nativeScreenPositionToLngLat)(E, jlong h, jdoubleArray xy) {
    M;
    double v[2];
    if (!m || !get2(env, xy, v) || !isfinite(v[0] + v[1])) return JNI_FALSE;
    s2g(m, v[0], v[1], &v[0], &v[1]);
    put2(env, xy, v[0], v[1]);
    return JNI_TRUE;
}

J(jboolean, nativeLngLatToScreenPosition)(E, jlong h, jdoubleArray lngLat) {
    M;
    double v[2];
    if (!m || !get2(env, lngLat, v) || !isfinite(v[0] + v[1])) return JNI_FALSE;
    g2s(m, v[0], v[1], &v[0], &v[1]);
    put2(env, lngLat, v[0], v[1]);
    return JNI_TRUE;
}

/* Metres per view pixel at the centre. */
J(jdouble, nativeDistancePerPixel)(E, jlong h) {
    M;
    return m ? 2 * PI * EARTH_RADIUS * cos(m->lat * RAD) / (256 * exp2(m->zoom)) : 0;
}

/* ---- gestures (points bottom-left, true when the camera changed) ---- */

J(jboolean, nativeHandlePanGesture)(E, jlong h, jdouble sx, jdouble sy, jdouble ex, jdouble ey) {
    M;
    return m && m->en[PAN] && pan(m, sx, m->h - sy, ex, m->h - ey);
}

J(jboolean, nativeHandleFlingGesture)(E, jlong h, jdouble x, jdouble y, jdouble vx, jdouble vy) {
    M;
    return m && m->en[PAN] && pan(m, x, m->h - y, x + vx * FLING, m->h - y - vy * FLING);
}

J(jboolean, nativeHandlePinchGesture)(E, jlong h, jdouble x, jdouble y, jdouble scale, jdouble velocity) {
    M;
    return m && m->en[PINCH] && scale > 0 && around(m, x, m->h - y, m->zoom + log2(scale), m->bearing, m->tilt);
}

J(jboolean, nativeHandleRotateGesture)(E, jlong h, jdouble x, jdouble y, jdouble rotation, jdouble radius) {
    M;
    return m && m->en[ROTATE] && around(m, x, m->h - y, m->zoom, m->bearing + rotation, m->tilt);
}

/* MapController passes (headingX, headingY, H - posY, offsetY, H - velocityY); only offsetY tilts. */
J(jboolean, nativeHandleShoveGesture)(E, jlong h, jdouble headingX, jdouble headingY, jdouble posY,
        jdouble offsetY, jdouble velocityY) {
    M;
    return m && m->en[SHOVE] && m->h > 0
        && around(m, m->w / 2.0, m->h / 2.0, m->zoom, m->bearing,
                  fmax(0, fmin(MAX_TILT, m->tilt + offsetY * 90 / m->h)));
}

J(jboolean, nativeHandleDoubleTapGesture)(E, jlong h, jdouble x, jdouble y) {
    M;
    return m && m->en[DOUBLE_TAP] && around(m, x, m->h - y, m->zoom + 1, m->bearing, m->tilt);
}

J(jboolean, nativeHandleMultPointerTapGesture)(E, jlong h, jdouble x, jdouble y) {
    M;
    return m && m->en[MULTI_TAP] && around(m, x, m->h - y, m->zoom - 1, m->bearing, m->tilt);
}

J(jboolean, nativeHandleSingleTapGesture)(E, jlong h, jdouble x, jdouble y) { return JNI_FALSE; /* a tap moves nothing */ }

SET(nativeSetPanEnable, jboolean, en[PAN])
SET(nativeSetPinchEnable, jboolean, en[PINCH])
SET(nativeSetRotateEnable, jboolean, en[ROTATE])
SET(nativeSetShoveEnable, jboolean, en[SHOVE])
SET(nativeSetDoubleTapEnable, jboolean, en[DOUBLE_TAP])
SET(nativeSetMultPointerTapEnable, jboolean, en[MULTI_TAP])

/* ---- picking (x, y in view pixels, origin top-left) ---- */

static int hitMarker(const Map *m, double x, double y) {
    int i;
    double px, py;
    for (i = m->nmk; i-- > 0;) {
        const Mark *k = &m->mk[i];
        if (!k->alive || !k->visible || !(k->hasPoint || k->byPixels) || !k->bw) continue;
        if (k->byPixels) px = k->px, py = m->h - k->py;
        else g2s(m, k->lng, k->lat, &px, &py);
        px -= k->u * k->bw;
        py -= k->v * k->bh;
        if (x >= px && x <= px + k->bw && y >= py && y <= py + k->bh) return i + 1;
    }
    return 0;
}

/* Whether (x, y) lies within a touch radius of the line; NaN points split it into parts. */
static int nearLine(const Map *m, const double *p, int n, double x, double y) {
    double ax = NAN, ay = NAN, bx, by, dx, dy, t, tol = TOUCH_DP * m->scale;
    int i;
    for (i = 0; i < n; i++, ax = bx, ay = by) {
        if (isnan(p[2 * i])) { bx = by = NAN; continue; }
        g2s(m, p[2 * i], p[2 * i + 1], &bx, &by);
        if (isnan(ax)) continue;
        dx = bx - ax, dy = by - ay;
        t = dx || dy ? fmax(0, fmin(1, ((x - ax) * dx + (y - ay) * dy) / (dx * dx + dy * dy))) : 0;
        if (hypot(x - ax - t * dx, y - ay - t * dy) <= tol) return 1;
    }
    return 0;
}

static int inPolygon(const Map *m, const double *p, int n, double x, double y) {
    double ax, ay, bx, by;
    int i, in = 0;
    g2s(m, p[2 * n - 2], p[2 * n - 1], &ax, &ay);
    for (i = 0; i < n; i++, ax = bx, ay = by) {
        g2s(m, p[2 * i], p[2 * i + 1], &bx, &by);
        if ((by > y) != (ay > y) && x < ax + (y - ay) * (bx - ax) / (by - ay)) in = !in;
    }
    return in;
}

static int call(JNIEnv *env, jobject l, const char *name, const char *sig, ...) {
    va_list ap;
    jmethodID id = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, l), name, sig);
    va_start(ap, sig);
    if (id) (*env)->CallVoidMethodV(env, l, id, ap);
    va_end(ap);
    return !(*env)->ExceptionCheck(env);
}

/*
 * Hit-tests the topmost visible marker (its bitmap at its anchor), then line (a polyline marker
 * without fill, then a navi line), then filled shape, and tells the listener of each hit in that
 * order, then always onNothingPick. All hits are found before any callback runs, since the
 * callbacks may add or remove overlays.
 */
J(void, nativePickFeature)(E, jlong h, jfloat x, jfloat fy, jobject l) {
    M;
    int i, marker, line = 0, navi = 0, polygon = 0;
    double y;
    char id[16];
    if (!m || !l) return;
    y = m->h - fy;
    marker = hitMarker(m, x, y);
    for (i = m->nmk; i-- > 0 && !line;) {
        Mark *k = &m->mk[i];
        if (k->alive && k->visible && !k->np && nearLine(m, k->line, k->nl, x, y)) line = i + 1;
    }
    for (i = m->nnv; i-- > 0 && !line;) {
        if (nearLine(m, m->nv[i].p, m->nv[i].n, x, y)) line = (int) m->nv[i].id, navi = 1;
    }
    for (i = m->nmk; i-- > 0 && !polygon;) {
        Mark *k = &m->mk[i];
        if (k->alive && k->visible && k->np >= 3 && inPolygon(m, k->poly, k->np, x, y)) polygon = i + 1;
    }
    if (marker) {
        jclass c = (*env)->FindClass(env, "java/util/HashMap");
        jobject props = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
        snprintf(id, sizeof id, "%d", marker);
        (*env)->CallObjectMethod(env, props, (*env)->GetMethodID(env, c, "put",
            "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;"),
            (*env)->NewStringUTF(env, "MarkerID"), (*env)->NewStringUTF(env, id));
        if ((*env)->ExceptionCheck(env) || !call(env, l, "onFeaturePickMarker", "(Ljava/util/Map;FF)V", props, x, y)) return;
    }
    if (line && !call(env, l, "onNaviLinePick", "(IZ)V", line, navi)) return;
    if (polygon && !call(env, l, "onPolygonPick", "(I)V", polygon)) return;
    call(env, l, "onNothingPick", "(FF)V", x, y);
}

/* The id of the topmost visible marker under the point, or -1. */
J(jint, nativePickMarker)(E, jlong h, jfloat x, jfloat y, jboolean filterPoi) {
    M;
    int id = m ? hitMarker(m, x, m->h - y) : 0;
    return id ? id : -1;
}

/* ---- markers: ids from 1 up, never reused, shared by every kind of overlay ---- */

static Mark *mark(Map *m, jlong id) { return m && id >= 1 && id <= m->nmk && m->mk[id - 1].alive ? &m->mk[id - 1] : NULL; }

J(jint, nativeMarkerAdd)(E, jlong h) {
    M;
    Mark *k, *grown;
    if (!m || !(grown = realloc(m->mk, (m->nmk + 1) * sizeof *k))) return 0;
    k = &(m->mk = grown)[m->nmk];
    memset(k, 0, sizeof *k);
    k->alive = k->visible = 1;
    k->u = 0.5f;
    k->v = k->alpha = 1;
    return ++m->nmk;
}

J(jboolean, nativeMarkerRemove)(E, jlong h, jint id) {
    Mark *k = mark(get(h), id);
    if (!k) return JNI_FALSE;
    unmark(k);
    return JNI_TRUE;
}

J(void, nativeMarkerRemoveAll)(E, jlong h) { M; if (m) freeMarks(m); }

J(jboolean, nativeMarkerSetPoint)(E, jlong h, jint id, jdouble lng, jdouble lat, jint state) {
    Mark *k = mark(get(h), id);
    if (!k) return JNI_FALSE;
    k->lng = lng, k->lat = lat, k->state = state, k->hasPoint = 1, k->byPixels = 0;
    return JNI_TRUE;
}

J(jboolean, nativeMarkerSetPositionByPixels)(E, jlong h, jint id, jint x, jint y) {
    Mark *k = mark(get(h), id);
    if (!k) return JNI_FALSE;
    k->px = x, k->py = y, k->byPixels = 1;
    return JNI_TRUE;
}

J(jboolean, nativeMarkerSetText)(E, jlong h, jint id, jstring text) { return mark(get(h), id) && text; }

J(jboolean, nativeMarkerSetStyling)(E, jlong h, jint id, jstring style) {
    return mark(get(h), id) && style && (*env)->GetStringLength(env, style) > 0;
}

#define MARK_SET(name, idType, type, field) \
    J(jboolean, name)(E, jlong h, idType id, type value) { \
        Mark *k = mark(get(h), id); \
        if (k) k->field = value; \
        return k != NULL; \
    }
MARK_SET(nativeMarkerSetRotation, jint, jfloat, rotation)
MARK_SET(nativeMarkerSetAlpha, jint, jfloat, alpha)
MARK_SET(nativeMarkerSetFlat, jint, jboolean, flat)
MARK_SET(nativeMarkerSetVisible, jint, jboolean, visible)
MARK_SET(nativeMarkerSetDraggable, jint, jboolean, draggable)
MARK_SET(nativeMarkerSetDrawOrder, jlong, jfloat, order)

J(jboolean, nativeMarkerSetAnchor)(E, jlong h, jint id, jfloat u, jfloat v) {
    Mark *k = mark(get(h), id);
    if (k) k->u = u, k->v = v;
    return k != NULL;
}

J(jboolean, nativeMarkerSetPolyline)(E, jlong h, jint id, jdoubleArray p) {
    Mark *k = mark(get(h), id);
    return k && points(env, p, &k->line, &k->nl);
}

/* The part list (always empty from the Java side) is not used: the points form one ring. */
J(jboolean, nativeMarkerSetPolygon)(E, jlong h, jint id, jdoubleArray p, jintArray parts) {
    Mark *k = mark(get(h), id);
    return k && points(env, p, &k->poly, &k->np);
}

J(jboolean, nativeMarkerSetBitmap)(E, jlong h, jint id, jintArray data, jint w, jint hh) {
    Mark *k = mark(get(h), id);
    int size[2];
    if (!k || !bitmap(env, data, w, hh, size)) return JNI_FALSE;
    k->bw = size[0], k->bh = size[1];
    return JNI_TRUE;
}

/* ---- navi lines ---- */

/* Parsed by hand: strtod would follow the locale the JVM set, which may want a decimal comma. */
static double number(const char **s) {
    const char *p = *s;
    double v = 0, f = 1;
    int neg = *p == '-', e = 0, eneg;
    if (*p == '-' || *p == '+') p++;
    while (isdigit((unsigned char) *p)) v = v * 10 + (*p++ - '0');
    if (*p == '.') for (p++; isdigit((unsigned char) *p);) v += (*p++ - '0') * (f /= 10);
    if (*p == 'e' || *p == 'E') {
        eneg = *++p == '-';
        if (*p == '-' || *p == '+') p++;
        while (isdigit((unsigned char) *p)) e = e * 10 + (*p++ - '0');
        v *= pow(10, eneg ? -e : e);
    }
    *s = p;
    return neg ? -v : v;
}

static void add(double **p, int *n, double lng, double lat) {
    if (*n % 64 == 0) *p = realloc(*p, (*n + 64) * 2 * sizeof **p);
    (*p)[2 * *n] = lng, (*p)[2 * *n + 1] = lat, ++*n;
}

/* Collects the positions of every "coordinates" array of GeoJSON, NaN between lines; true if a line has two. */
static int lines(const char *s, double **p, int *n) {
    int depth, count, longest = 0;
    double lng;
    while ((s = strstr(s, "\"coordinates\"")) && (s = strchr(s, '['))) {
        for (depth = count = 0; *s; s++) {
            if (*s == ']' && --depth == 0) break;
            if (*s != '[') continue;
            depth++;
            while (s[1] == ' ') s++;
            if (!isdigit((unsigned char) s[1]) && s[1] != '-' && s[1] != '.') continue;
            s++;
            lng = number(&s);
            while (*s == ' ' || *s == ',') s++;
            add(p, n, lng, number(&s));
            count++;
            s--;
        }
        add(p, n, NAN, NAN);
        longest = count > longest ? count : longest;
    }
    return longest >= 2;
}

static Navi *navi(Map *m, jlong id) {
    int i;
    for (i = 0; m && i < m->nnv; i++) if (m->nv[i].id == id) return &m->nv[i];
    return NULL;
}

J(jlong, nativeGenerateValidNaviId)(E, jlong h) { M; return m ? ++m->naviSeq : 0; }

/* The flag (the options' selected state) makes the new line the selected one. */
J(jboolean, nativeAddNaviline)(E, jlong h, jlong id, jstring json, jboolean selected) {
    M;
    Navi v = {id, 0, NULL};
    const char *s;
    int ok;
    if (!m || id <= 0 || navi(m, id) || !json) return JNI_FALSE;
    s = (*env)->GetStringUTFChars(env, json, NULL);
    ok = lines(s, &v.p, &v.n);
    (*env)->ReleaseStringUTFChars(env, json, s);
    if (!ok) {
        free(v.p);
        return JNI_FALSE;
    }
    m->nv = realloc(m->nv, (m->nnv + 1) * sizeof v);
    m->nv[m->nnv++] = v;
    if (selected) m->selected = id;
    return JNI_TRUE;
}

J(jboolean, nativeDeleteNaviline)(E, jlong h, jlong id) {
    M;
    Navi *v = navi(m, id);
    if (!v) return JNI_FALSE;
    free(v->p);
    memmove(v, v + 1, (m->nv + --m->nnv - v) * sizeof *v);
    if (m->selected == id) m->selected = 0;
    return JNI_TRUE;
}

J(void, nativeDeleteAllNavilines)(E, jlong h) { M; if (m) freeNavis(m); }
J(void, nativeSetNaviSelected)(E, jlong h, jlong id) { M; if (navi(m, id)) m->selected = id; }
J(void, nativeSetNaviUnselected)(E, jlong h, jlong id) { M; if (m && m->selected == id) m->selected = 0; }
GET(nativeGetSelectedNavi, jlong, selected)

/* ---- my location and navi position: stored only ---- */

SET(nativeSetGpsAccuracy, jdouble, me.accuracy)
SET(nativeSetPhoneDirectionRadius, jdouble, me.phoneDir)
SET(nativeSetNaviDirectionRadius, jdouble, me.naviDir)
SET(nativeSetNaviFourDirectionRadius, jdouble, me.fourDir)
SET(nativeShowGpsLocation, jboolean, me.show[0])
SET(nativeShowCircleLocation, jboolean, me.show[1])
SET(nativeShowPhoneDirectionLocation, jboolean, me.show[2])
SET(nativeShowNaviDirectionLocation, jboolean, me.show[3])
SET(nativeShowNaviFourDirectionLocation, jboolean, me.show[4])
J(void, nativeSetGpsPosition)(E, jlong h, jdouble lng, jdouble lat) { M; if (m) m->me.gps[0] = lng, m->me.gps[1] = lat; }
J(void, nativeSetNaviPosition)(E, jlong h, jdouble lng, jdouble lat) { M; if (m) m->me.navi[0] = lng, m->me.navi[1] = lat; }
J(void, nativeSetGpsPositionByPixels)(E, jlong h, jint x, jint y) { M; if (m) m->me.px[0] = x, m->me.px[1] = y; }
J(void, nativeSetGpsView)(E, jlong h, jstring name) { M; if (m) m->me.gpsView = dup(env, name, m->me.gpsView); }
J(void, nativeSetPhoneDirectionView)(E, jlong h, jstring name) { M; if (m) m->me.phoneView = dup(env, name, m->me.phoneView); }

J(jboolean, nativeSetNaviDirectionView)(E, jlong h, jintArray data, jint w, jint hh) {
    M;
    return m && bitmap(env, data, w, hh, m->me.naviView);
}

J(jboolean, nativeSetNaviFourDirectionView)(E, jlong h, jintArray data, jint w, jint hh) {
    M;
    return m && bitmap(env, data, w, hh, m->me.fourView);
}

/* ---- tile overlays: ids from 1 up; tiles are (x, y, zoom), y from the north ---- */

static Overlay *overlay(Map *m, jint id) { return m && id >= 1 && id <= m->nov && m->ov[id - 1].alive ? &m->ov[id - 1] : NULL; }

static int delivered(const Overlay *o, int x, int y, int z) {
    int i;
    for (i = 0; o && i < o->n; i++) if (o->done[3 * i] == x && o->done[3 * i + 1] == y && o->done[3 * i + 2] == z) return 1;
    return 0;
}

/* Tiles at the integer zoom covering the view, less those the overlay has, at most cap of them. */
static jintArray tiles(JNIEnv *env, const Map *m, const Overlay *o, int cap) {
    int z = (int) fmin(30, fmax(0, floor(m->zoom))), n = 1 << z, count = 0, *out = NULL, i;
    double x0 = INFINITY, x1 = -INFINITY, y0 = INFINITY, y1 = -INFINITY, wx, wy;
    long tx, ty, tx0, tx1, ty0, ty1;
    jintArray result;
    if (m->w > 0 && m->h > 0) {
        for (i = 0; i < 4; i++) {
            s2w(m, i & 1 ? m->w : 0, i & 2 ? m->h : 0, &wx, &wy);
            x0 = fmin(x0, wx), x1 = fmax(x1, wx), y0 = fmin(y0, wy), y1 = fmax(y1, wy);
        }
        tx0 = (long) floor(x0 * n / 256), tx1 = (long) floor(x1 * n / 256);
        ty0 = (long) fmax(0, floor(y0 * n / 256)), ty1 = (long) fmin(n - 1, floor(y1 * n / 256));
        if (tx1 - tx0 >= n) tx1 = tx0 + n - 1;
        if (ty1 >= ty0) out = malloc((ty1 - ty0 + 1) * (tx1 - tx0 + 1) * 3 * sizeof *out);
        for (ty = ty0; out && ty <= ty1; ty++) {
            for (tx = tx0; tx <= tx1 && count < cap; tx++) {
                int x = (int) (((tx % n) + n) % n);
                if (delivered(o, x, (int) ty, z)) continue;
                out[3 * count] = x, out[3 * count + 1] = (int) ty, out[3 * count++ + 2] = z;
            }
        }
    }
    result = (*env)->NewIntArray(env, 3 * count);
    if (result && count) (*env)->SetIntArrayRegion(env, result, 0, 3 * count, out);
    free(out);
    return result;
}

J(jint, nativeTileOverlayAdd)(E, jlong h, jfloat tileSize, jfloat zIndex, jboolean forceLoadTiles) {
    M;
    Overlay o = {1, forceLoadTiles, 1, 0, tileSize, zIndex, 1, NULL}, *grown;
    if (!m || !(grown = realloc(m->ov, (m->nov + 1) * sizeof o))) return 0;
    (m->ov = grown)[m->nov] = o;
    return ++m->nov;
}

J(jboolean, nativeTileOverlayRemove)(E, jlong h, jint id) {
    Overlay *o = overlay(get(h), id);
    if (!o) return JNI_FALSE;
    free(o->done);
    memset(o, 0, sizeof *o);
    return JNI_TRUE;
}

/* Java hands (x, y, zoom) to the parameters named (z, x, y). */
J(jboolean, nativeTileOverlayAddTile)(E, jlong h, jint id, jbyteArray data, jint x, jint y, jint zoom) {
    Overlay *o = overlay(get(h), id);
    if (!o || !data || (*env)->GetArrayLength(env, data) == 0) return JNI_FALSE;
    if (!delivered(o, x, y, zoom)) {
        if (o->n % 64 == 0) o->done = realloc(o->done, (o->n + 64) * 3 * sizeof *o->done);
        o->done[3 * o->n] = x, o->done[3 * o->n + 1] = y, o->done[3 * o->n++ + 2] = zoom;
    }
    return JNI_TRUE;
}

J(jintArray, nativeTileOverlayGetLoadTiles)(E, jlong h, jint id) {
    M;
    Overlay *o = overlay(m, id);
    return o ? tiles(env, m, o, LOAD_TILES) : (*env)->NewIntArray(env, 0);
}

J(void, nativeTileOverlayClearTileCache)(E, jlong h, jint id) { Overlay *o = overlay(get(h), id); if (o) o->n = 0; }

J(jintArray, nativeGetVisibleTiles)(E, jlong h) {
    M;
    return m ? tiles(env, m, NULL, 1 << 30) : NULL;
}

J(void, nativeTileOverlaySetVisible)(E, jlong h, jint id, jboolean on) { Overlay *o = overlay(get(h), id); if (o) o->visible = on; }
J(void, nativeTileOverlaySetZindex)(E, jlong h, jint id, jfloat z) { Overlay *o = overlay(get(h), id); if (o) o->z = z; }

J(jboolean, nativeTileOverlaySetAlpha)(E, jlong h, jint id, jfloat alpha) {
    Overlay *o = overlay(get(h), id);
    if (o) o->alpha = alpha;
    return o != NULL;
}

/* ---- tile layers: kept by id; data sources kept per key 0..6 ---- */

static Layer *layer(Map *m, jint id) {
    int i;
    for (i = 0; m && i < m->nly; i++) if (m->ly[i].id == id) return &m->ly[i];
    return NULL;
}

J(void, nativeAddTileLayer)(E, jlong h, jint id, jint zIndex, jfloat tileSize, jfloat opacity) {
    M;
    Layer l = {id, zIndex, tileSize, opacity}, *old = layer(m, id);
    if (!m) return;
    if (!old) {
        m->ly = realloc(m->ly, (m->nly + 1) * sizeof l);
        old = &m->ly[m->nly++];
    }
    *old = l;
}

J(jboolean, nativeRemoveTileLayer)(E, jlong h, jint id) {
    M;
    Layer *l = layer(m, id);
    if (!l) return JNI_FALSE;
    *l = m->ly[--m->nly];
    return JNI_TRUE;
}

J(jboolean, nativeResetDataSource)(E, jlong h, jint id, jstring url) {
    M;
    if (!m || id < 0 || id > 6 || !url) return JNI_FALSE;
    m->source[id] = dup(env, url, m->source[id]);
    return JNI_TRUE;
}

/* ---- move fences: kept by id, enabled when added ---- */

static Fence *fence(JNIEnv *env, Map *m, jstring id) {
    const char *s = m && id ? (*env)->GetStringUTFChars(env, id, NULL) : NULL;
    Fence *f = NULL;
    int i;
    for (i = 0; s && i < m->nfc && !f; i++) if (!strcmp(m->fc[i].id, s)) f = &m->fc[i];
    if (s) (*env)->ReleaseStringUTFChars(env, id, s);
    return f;
}

J(void, nativeAddMoveFence)(E, jlong h, jstring id, jdoubleArray p, jint size) {
    M;
    Fence *f = fence(env, m, id), added = {NULL, NULL, 0, 0, 1};
    if (!f) {
        if (!m || !id || !points(env, p, &added.p, &added.n)) return;
        added.id = dup(env, id, NULL);
        m->fc = realloc(m->fc, (m->nfc + 1) * sizeof added);
        f = &m->fc[m->nfc++];
        *f = added;
    } else if (!points(env, p, &f->p, &f->n)) {
        return;
    }
    f->size = size;
}

J(jboolean, nativeDeleteMoveFence)(E, jlong h, jstring id) {
    M;
    Fence *f = fence(env, m, id);
    if (!f) return JNI_FALSE;
    free(f->id);
    free(f->p);
    *f = m->fc[--m->nfc];
    return JNI_TRUE;
}

J(jboolean, nativeSetMoveFenceEnable)(E, jlong h, jstring id, jboolean on) {
    Fence *f = fence(env, get(h), id);
    if (f) f->on = on;
    return f != NULL;
}

J(jboolean, nativeGetMoveFenceEnable)(E, jlong h, jstring id) {
    Fence *f = fence(env, get(h), id);
    return f && f->on;
}

/* ---- map type, traffic, indoor, offline, debug ---- */

J(jboolean, nativeswitchMapType)(E, jlong h, jint type) {
    M;
    if (!m || type < 1 || type > 4) return JNI_FALSE;
    m->mapType = type;
    return JNI_TRUE;
}

J(void, nativeEnableTraffic)(E, jlong h) { M; if (m) m->traffic = 1; }
J(void, nativeDisableTraffic)(E, jlong h) { M; if (m) m->traffic = 0; }
SET(nativeSetShowIndoorState, jboolean, indoor)

/* Indoor display must be on; the building and floor then become the active ones. */
J(jboolean, nativeSwitchIndoorFloor)(E, jlong h, jstring poi, jstring floor) {
    M;
    if (!m || !m->indoor || !poi || !floor || !(*env)->GetStringLength(env, poi) || !(*env)->GetStringLength(env, floor)) {
        return JNI_FALSE;
    }
    m->indoorPoi = dup(env, poi, m->indoorPoi);
    m->indoorFloor = dup(env, floor, m->indoorFloor);
    return JNI_TRUE;
}

J(jboolean, nativeSetUseOffLineData)(E, jlong h, jboolean offline) {
    M;
    if (m) m->offline = offline;
    return m != NULL;
}

J(void, nativeSetDebugFlag)(E, jint flag, jboolean on) {
    if (on) __atomic_fetch_or(&debugFlags, 1 << flag, __ATOMIC_SEQ_CST);
    else __atomic_fetch_and(&debugFlags, ~(1 << flag), __ATOMIC_SEQ_CST);
}

J(jstring, nativeGetDebugInfo)(E, jlong h) {
    char info[48];
    snprintf(info, sizeof info, "debug flags 0x%x", __atomic_load_n(&debugFlags, __ATOMIC_SEQ_CST));
    return (*env)->NewStringUTF(env, info);
}
