// Stand-in for ExoPlayer 2.x (not served here): the view a player shows its video in (black here, as no
// frame is decoded). Its controls are shown when the view is touched and hidden by hideController();
// each change is told to the visibility listener.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout
{
    private Player player;
    private boolean controllerVisible;
    private PlayerControlView.VisibilityListener controllerVisibilityListener;

    public PlayerView(Context context)
    {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void setPlayer(Player player)
    {
        this.player = player;
    }

    public void hideController()
    {
        setControllerVisible(false);
    }

    public void setControllerVisibilityListener(PlayerControlView.VisibilityListener listener)
    {
        this.controllerVisibilityListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (player == null || event.getActionMasked() != MotionEvent.ACTION_DOWN)
            return false;
        // Touches only show the controls here; ExoPlayer's view toggles them and hides them after
        // a timeout.
        setControllerVisible(true);
        return true;
    }

    private void setControllerVisible(boolean visible)
    {
        if (controllerVisible == visible)
            return;
        controllerVisible = visible;
        if (controllerVisibilityListener != null)
            controllerVisibilityListener.onVisibilityChange(visible ? View.VISIBLE : View.GONE);
    }
}
