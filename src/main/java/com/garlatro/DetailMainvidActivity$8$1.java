package com.garlatro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class DetailMainvidActivity$8$1 extends AnimatorListenerAdapter {

    final DetailMainvidActivity$8 owner;

    DetailMainvidActivity$8$1(final DetailMainvidActivity$8 owner) {
        super();
        this.owner = owner;
    }

    // Keeps the reply view fully shown once the animation ends
    @Override
    public void onAnimationEnd(final Animator animator) {
        // Called on cancel too, so the final state is always visible at full alpha, regardless of
        // where the animation stopped.
        owner.this$0.comment_reply_view.setVisibility(View.VISIBLE);
        owner.this$0.comment_reply_view.setAlpha(1.0f);
    }
}
