/*
 * Draws two overlapping filled waves that scroll sideways, using the view's measured size. Each
 * measure pass rebuilds the paints, the paths and the wave settings. Each draw paints both paths
 * and posts NextFrameAction after 4 ms. That action rebuilds the paths one step further along and
 * invalidates the view, which triggers the next draw, so the animation keeps running.
 */
package com.dorvinex.shop.view.act.user_center.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SurfView extends View{

    Paint paint,paint3;

    int w=0;
    Path path,path1;
    RectF rectF;
    double startTime;

    int highLevel; //高度
    int width,height;
    int waveRange;//波长
    int waveAmplitude; //波幅

    NextFrameAction nextFrameAction;

    public SurfView(Context context) {
        super(context);
    }

    public SurfView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SurfView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Rebuilds both paths for one frame. Each path is a closed shape: the lower half of the view
     * plus a cosine edge. The second path's edge is the mirror image of the first.
     */
    protected class NextFrameAction implements Runnable {
        public NextFrameAction()
        {}

        public void run() {

            path.reset();
            path1.reset();

            // height/2 uses integer division, so the flat top corners sit at the truncated middle
            // row.
            path.moveTo(width, height/2);
            path.lineTo(width, height);
            path.lineTo(0, height);
            path.lineTo(0, height/2);

            path1.moveTo(width, height/2);
            path1.lineTo(width, height);
            path1.lineTo(0, height);
            path1.lineTo(0, height/2);

            // The phase grows by 5 pixels per frame. The cosine repeats every 2*(width-5) pixels,
            // so the reset lands on a full period and the wave never jumps. For example, width 405
            // gives a period of 800, so the phase runs 0, 5, ..., 795 and then returns to 0, which
            // is 160 frames.
            w = w + 5;
            if (w>=(width-5)*2)
            {
                w=0;
            }

            // Only x from 5 to width-6 follows the wave. close() then joins the last point back to
            // (width, height/2).
            for (int i = 5; i < width-5; i++) {
                path.lineTo(i,
                        (float) (highLevel + waveAmplitude * Math.cos((float) (w+i)/(width-5)*Math.PI)));

                path1.lineTo(i,
                        (float) (highLevel - waveAmplitude * Math.cos((float) (w+i)/(width-5)*Math.PI)));
            }

            path.close();
            path1.close();

            invalidate();

        }
    }

    private void init(){
        nextFrameAction= new NextFrameAction();
        width=getMeasuredWidth();
        height=getMeasuredHeight();

        waveRange = width;

        rectF = new RectF(0, 0, width, height);
        paint = new Paint();
        paint3= new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xFFEC6026);
        paint3.setAntiAlias(true);
        paint3.setColor(0xFFEF6E3F);
        path = new Path();
        path1 = new Path();
        startTime = System.currentTimeMillis();
        waveAmplitude=20;

        // Puts the wave's centre line one amplitude below the middle, so both edges stay within
        // the lower half. For example, height 200 gives highLevel 120 and edges between 100 and
        // 140.
        highLevel=(int) (height*0.5+waveAmplitude);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
        canvas.drawPath(path1, paint3);
        // Before the first frame runs, both paths are still empty, so the first draw paints
        // nothing.
        postDelayed(nextFrameAction, 4);
    }
}
