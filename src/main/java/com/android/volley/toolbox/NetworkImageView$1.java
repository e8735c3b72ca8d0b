/*
 * Applies an image load result to a NetworkImageView: an error sets the resource from the view's c
 * when it is nonzero, a response sets the bitmap or, when there is none, the resource from the
 * view's b, and an immediate response is posted to the view instead.
 */
package com.android.volley.toolbox;

import com.android.volley.VolleyError;

final class NetworkImageView$1 implements ImageLoader.ImageListener {
    final NetworkImageView b;
    final boolean a;

    NetworkImageView$1(NetworkImageView view) {
        this.b = view;
        this.a = true;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        if (this.b.c != 0) {
            this.b.setImageResource(this.b.c);
        }
    }

    @Override
    public final void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Since a is always true, only non-immediate responses are applied directly here.
        if (!isImmediate || !this.a) {
            if (response.a != null) {
                this.b.setImageBitmap(response.a);
            } else if (this.b.b != 0) {
                this.b.setImageResource(this.b.b);
            }
        } else {
            // deliver the result later, posted to the view
            this.b.post(new NetworkImageView$1$1(this, response));
        }
    }
}
