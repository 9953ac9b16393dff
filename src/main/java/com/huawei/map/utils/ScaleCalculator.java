/*
 * Maps a zoom level to an index into two parallel 20-entry tables, one of distances in metres and
 * one of their labels, so getScaleValue and getScaleLabel always describe the same step.
 */
package com.huawei.map.utils;

final class ScaleCalculator {

    /** 放缩显示门限值 */
    private static final int[] scaleValues =
        {1, 2, 5, 10, 25, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 30000, 50000, 100000,
                200000, 500000, 1000000};

    /** 放缩显示信息 */
    public String[] scaleLabels =
        "1m,2m,5m,10m,25m,50m,100m,200m,500m,1km,2km,5km,10km,20km,30km,50km,100km,200km,500km,1000km"
                .split(",");

    /**
     * 通过缩放等级获取对应的比例尺距离（米）
     * 
     * @param zoom 地图的缩放级别
     *            
     * @return 比例尺距离
     */
    static int getScaleValue(double zoom) {
        return scaleValues[getScaleIndex(zoom)];
    }

    /**
     * 通过缩放等级获取对应的放缩显示信息
     * 
     * @param zoom 地图的缩放级别
     *            
     * @return 放缩提示信息
     */
    final String getScaleLabel(double zoom) {
        return scaleLabels[getScaleIndex(zoom)];
    }

    /**
     * 通过缩放等级获取比例尺的索引
     * 
     * @param zoom 地图的缩放级别
     *            
     * @return 比例尺的索引
     */
    private static int getScaleIndex(double zoom) {
        // Zoom 3 or less gives 19 (1000 km) and above 21.999 gives 0; otherwise 22 - floor(zoom +
        // 1e-5), e.g. 15.5 gives 7 (200 m), and the small offset makes 14.999999 count as 15.
        if (zoom <= 3d)
            return 19;
        else if (22d - zoom < 0.001)
            return 0;
        double offset = zoom;
        offset += 1E-05;
        offset = Math.floor(offset);
        return 22 - Double.valueOf(offset).intValue();
    }
}
