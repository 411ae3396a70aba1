/*
 * Shows a loading indicator inside a container. The constructor spins the anim_img image without
 * end and starts a background task that cycles the text view through three loading strings. The
 * task, its stop flag and the image are static, so each new instance or reStartAnimation call
 * cancels the task started before it, and the static endAnimation stops whichever task is running
 * without needing an instance.
 */
package com.renbevia.sportsbookModule.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevia.sportsbookModule.R;

public class LoadAnimation {

    private ViewGroup containerView;
    private View animContainer;
    private TextView loadingTextview;
    /**
     * Static so that a later instance can cancel the task an earlier one started.
     */
    private static ShowLoading textAnimation;
    private static Context context;

    private final int ROTATE_DURATION = 1400;
    private final int ANIM_DURATION = 1000;

    private static ImageView animImg;
    private static boolean needToEndLoading = false;

    public LoadAnimation(ViewGroup containerView) {
        this.containerView = containerView;
        context = containerView.getContext();
        // The pivot is at half the width and half the height of the image, so it spins about its
        // centre; one turn takes 1400 ms and repeats without end.
        RotateAnimation rotateAnim = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setDuration(ROTATE_DURATION);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setFillAfter(true);

        animImg = (ImageView) containerView.findViewById(R.id.anim_img);
        loadingTextview = (TextView) containerView.findViewById(R.id.loading_text_view);

        animImg.startAnimation(rotateAnim);
        
        if(textAnimation != null) {
            textAnimation.cancel(true);
        }
        // Cleared before the new task starts, so an end request left over from an earlier load
        // does not stop the new task at once.
        needToEndLoading = false;
        textAnimation = new ShowLoading();
        textAnimation.execute();
    }

    public static void endAnimation() {
        needToEndLoading = true;
    }

    public void reStartAnimation() {
        if(textAnimation != null) {
            textAnimation.cancel(true);
        }
        needToEndLoading = false;
        textAnimation = new ShowLoading();
        textAnimation.execute();
    }

    private class ShowLoading extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            int i = 0;
            while (i != -1) {
                // a cancelled task must stop, otherwise it blocks the next one on the serial executor
                if (isCancelled()) {
                    return null;
                }
                publishProgress(i);
                try {
                    // Checked after publishing, so the current text stays shown; it is cleared on
                    // the way out so the next task is not stopped too.
                    if(needToEndLoading == true) {
                        needToEndLoading = false;
                        return null;
                    }
                    // Steps the text every 800 ms (1000 - 200).
                    Thread.sleep(ANIM_DURATION - 200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                i++;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // The counter picks the string in a cycle of three: 0 gives loading_1, 4 gives
            // loading_2 since 4 % 3 = 1, and 5 gives loading_3.
            if(values[0] % 3 == 0){
                loadingTextview.setText(R.string.loading_1);
            } else if(values[0] % 3 == 1){
                loadingTextview.setText(R.string.loading_2);
            } else if(values[0] % 3 == 2){
                loadingTextview.setText(R.string.loading_3);
            }
        }
    }
}
