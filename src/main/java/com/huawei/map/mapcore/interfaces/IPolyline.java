/*
 * Declares a polyline overlay: a list of points with colour, width, Paint.Cap start and end caps,
 * joint type, dash pattern and a geodesic flag. It also has z order, visibility, a clickable
 * switch and a caller tag. Each setter has a matching getter, and remove and getId come from
 * IOverLay.
 */
package com.huawei.map.mapcore.interfaces;

import android.graphics.Paint;

import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.mapapi.model.PatternItem;

import java.util.List;

/**
 * A polyline overlay.
 */
public interface IPolyline extends IOverLay {
    void setPoints(List<LatLng> points);

    List<LatLng> getPoints();

    void setColor(int color);

    int getColor();

    void setWidth(float width);

    float getWidth();

    void setStartCap(Paint.Cap startCap);

    Paint.Cap getStartCap();

    void setEndCap(Paint.Cap endCap);

    Paint.Cap getEndCap();

    void setJointType(int jointType);

    int getJointType();

    void setPattern(List<PatternItem> pattern);

    List<PatternItem> getPattern();

    void setGeodesic(boolean geodesic);

    boolean isGeodesic();

    void setZIndex(float zIndex);

    float getZIndex();

    void setVisible(boolean visible);

    boolean isVisible();

    void setClickable(boolean clickable);

    boolean isClickable();

    void setTag(Object tag);

    Object getTag();
}
