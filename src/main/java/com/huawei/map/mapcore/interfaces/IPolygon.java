/*
 * Declares a polygon overlay: a list of points drawn with a stroke (width, colour, joint type,
 * dash pattern) and filled with a colour. It also has z order, visibility, a clickable switch and
 * a caller tag. Each setter has a matching getter, and remove and getId come from IOverLay.
 * contains answers a yes or no for one LatLng.
 */
package com.huawei.map.mapcore.interfaces;

import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.mapapi.model.PatternItem;

import java.util.List;

/**
 * A polygon overlay.
 */
public interface IPolygon extends IOverLay {
    void setPoints(List<LatLng> points);

    List<LatLng> getPoints();

    void setStrokeWidth(float width);

    float getStrokeWidth();

    void setStrokeColor(int color);

    int getStrokeColor();

    void setStrokeJointType(int type);

    int getStrokeJointType();

    void setStrokePattern(List<PatternItem> pattern);

    List<PatternItem> getStrokePattern();

    void setFillColor(int color);

    int getFillColor();

    void setZIndex(float zIndex);

    float getZIndex();

    void setVisible(boolean visible);

    boolean isVisible();

    boolean contains(LatLng latLng);

    void setClickable(boolean clickable);

    boolean isClickable();

    void setTag(Object tag);

    Object getTag();
}
