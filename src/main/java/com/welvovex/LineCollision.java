package com.welvovex;

import android.graphics.PointF;

public class LineCollision {
    
    public static  PointF center;
    public static  PointF upS;
    public static  PointF upE;
    public static  float xMax;
    public static  float yMax;
    public static  float icon;

    
    /**
     * Must run before findRectIntersection, which reads center and overwrites upS and upE. icon is
     * a 16-unit margin scaled to pixels. For example, screenX 480 with SCALE 1.5 gives icon 24 and
     * xMax 456.
     */
    public static void init(float screenX, float screenY){
        
        center = new PointF(screenX/2,screenY/2);
        upS = new PointF(0,0);
        upE = new PointF(screenX,0);
        icon = 16*GameView.SCALE;
        xMax = screenX-icon;
        yMax = screenY-icon;
        
    }

    /**
     * Intersection of segment p0-p1 with segment p2-p3.
     * @return the intersection point, or null if the segments are parallel
     *         or the point does not lie on both segments
     */
    public static PointF findIntersection(PointF p0, PointF p1, PointF p2, PointF p3) {
        float p0_x = p0.x; 
        float p1_x = p1.x; 
        float p2_x = p2.x; 
        float p3_x = p3.x; 
        float p0_y = p0.y; 
        float p1_y = p1.y; 
        float p2_y = p2.y; 
        float p3_y = p3.y; 

        float s1_x, s1_y, s2_x, s2_y; 
        s1_x = p1_x - p0_x; 
        s1_y = p1_y - p0_y; 
        s2_x = p3_x - p2_x; 
        s2_y = p3_y - p2_y; 

        float dist = (float) Math.sqrt(s1_x * s1_x + s1_y * s1_y);
        float dist2 = (float) Math.sqrt(s2_x * s2_x + s2_y * s2_y);

        float t; 
        
        // cosine of the angle between the segments; +-1 means parallel
        float c = (s1_x * s2_x + s1_y * s2_y) / (dist * dist2);
        
        // Only exactly parallel segments return here. c is a float, so nearly parallel ones go on
        // to the division below.
        if (Math.abs(c)==1){
            return null;
        }
        PointF ret = new PointF();
        // t is the position along p0-p1, with 0 at p0 and 1 at p1. The bounds check below decides
        // whether the point is on both segments.
        t = (s2_x * (p0_y - p2_y) - s2_y * (p0_x - p2_x)) / (-s2_x * s1_y + s1_x * s2_y); 
        ret.x = p0_x + (t * s1_x);
        ret.y = p0_y + (t * s1_y);
        float dXS0 = (ret.x-p0.x);
        float dXS1 = (ret.x-p1.x);
        float dXS2 = (ret.x-p2.x);
        float dXS3 = (ret.x-p3.x);
        float dYS0 = (ret.y-p0.y);
        float dYS1 = (ret.y-p1.y);
        float dYS2 = (ret.y-p2.y);
        float dYS3 = (ret.y-p3.y);
        
        // the point lies on a segment when its distances to both ends add up to the segment length
        float dS = (float) (Math.sqrt(dXS0*dXS0+dYS0*dYS0) + Math.sqrt(dXS1*dXS1+dYS1*dYS1));
        float dT = (float) (Math.sqrt(dXS2*dXS2+dYS2*dYS2) + Math.sqrt(dXS3*dXS3+dYS3*dYS3));
        float error = Math.abs(dist - dS) ;
        float error2 = Math.abs(dist2 - dT);
        // The 0.01 tolerance is in the same units as the points. A NaN error, from a zero-length
        // segment, fails both tests and returns null too.
        if (!(error <= 0.01 && error2 <= 0.01)) return null;
            return ret;
    }
    /**
     * Checks the segment from the given point to the screen centre against the four edges of the
     * box inset by icon: top, bottom, left, then right. The first hit wins. Returns null when the
     * point lies inside the box.
     */
    public static PointF findRectIntersection(Coordinate point) {
        upS.set(icon,icon);
        upE.set(xMax,icon);
        PointF that = new PointF(point.x,point.y);
        
        PointF ret = findIntersection( that , center, upS, upE);
        if (ret != null) return ret;
        upS.set(icon,yMax);
        upE.set(xMax,yMax);
        ret = findIntersection( that , center, upS, upE);
        if (ret != null) return ret;
        upS.set(icon,icon);
        upE.set(icon,yMax);
        ret = findIntersection( that , center, upS, upE);
        if (ret != null) return ret;
        upS.set(xMax,icon);
        upE.set(xMax,yMax);
        ret = findIntersection( that , center, upS, upE);
        if (ret != null) return ret;
        return null;
        
    }
    /**
     * Scales the map position, then subtracts the view offset. For example, x 100 with SCALE 1.5
     * and view.x 30 gives 120.
     */
    public static  Coordinate localToGlobal(Coordinate coo,Coordinate view){
        return new Coordinate ((int) ((coo.x*GameView.SCALE)-view.x),(int) ((coo.y*GameView.SCALE)-view.y));
    }
}
