package com.garlatro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class DetailMainvidActivity$7$1 extends AnimatorListenerAdapter {

    final DetailMainvidActivity$7 owner;

    DetailMainvidActivity$7$1(final DetailMainvidActivity$7 owner) {
        super();
        this.owner = owner;
    }

    // Keeps the reply view fully shown once the animation ends
    @Override
    public void onAnimationEnd(final Animator animator) {
        // Also runs after a cancel, so the view is left visible and opaque whatever alpha the
        // animation stopped at.
        owner.this$0.comment_reply_view.setVisibility(View.VISIBLE);
        owner.this$0.comment_reply_view.setAlpha(1.0f);
    }
}
