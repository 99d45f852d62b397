package com.garlatro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class DetailMainvidActivity$11$1 extends AnimatorListenerAdapter {

    final DetailMainvidActivity$11 owner;

    DetailMainvidActivity$11$1(final DetailMainvidActivity$11 owner) {
        super();
        this.owner = owner;
    }

    // Keeps the reply view fully shown once the animation ends
    @Override
    public void onAnimationEnd(final Animator animator) {
        // Runs when the animation is cancelled as well as when it ends normally, so the view
        // always ends visible and opaque.
        owner.this$0.comment_reply_view.setVisibility(View.VISIBLE);
        owner.this$0.comment_reply_view.setAlpha(1.0f);
    }
}
