/*
 * Builds horizontal slide animations for swapping views between screens. Each factory returns a
 * new TranslateAnimation that moves a view by one full parent width. It either slides the view in
 * from an edge to where it is laid out, or slides it out from there to an edge. Every animation
 * runs for 1000 ms with an accelerating curve, and the methods share no state.
 */
package com.coding.dmr.kotlin.util

import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

class Anim {
    companion object {
        fun inFromLeftAnimation(): Animation {
            // Offsets are fractions of the parent's size: a fromX of -1.0 starts the view one
            // parent width to the left, and 0.0 is its laid-out spot. Y stays 0 both ways, so
            // motion is purely horizontal.
            val inFromLeft = TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, -1.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f
            )
            // Duration is in milliseconds. AccelerateInterpolator starts slowly and speeds up
            // toward the end.
            inFromLeft.duration = 1000
            inFromLeft.interpolator = AccelerateInterpolator()
            return inFromLeft
        }

        fun outToRightAnimation(): Animation {
            // Goes from the laid-out spot (0.0) to one parent width right (1.0), ending off the
            // parent's right edge.
            val outToRight = TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 1.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f
            )
            outToRight.duration = 1000
            outToRight.interpolator = AccelerateInterpolator()
            return outToRight
        }

        fun outToLeftAnimation(): Animation {
            val outToLeft = TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, -1.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f
            )
            outToLeft.duration = 1000
            outToLeft.interpolator = AccelerateInterpolator()
            return outToLeft
        }

        fun inFromRightAnimation(): Animation {
            // Mirror of inFromLeftAnimation, starting one parent width to the right (+1.0).
            val inFromRight = TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, +1.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f
            )
            inFromRight.duration = 1000
            inFromRight.interpolator = AccelerateInterpolator()
            return inFromRight
        }
    }

}
