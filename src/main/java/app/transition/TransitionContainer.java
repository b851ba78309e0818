/*
 * Exposes a transition's host layout, with chainable setters for its alpha and visibility.
 */
package app.transition;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

public interface TransitionContainer {
    TransitionContainer setAlpha(float alpha);
    TransitionContainer setVisible(boolean flag);

    @NonNull
    ViewGroup getLayout();
}
