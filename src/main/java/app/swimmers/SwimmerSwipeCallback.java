/*
 * Draws swipe badges behind swimmer rows and tracks the row's visual state during a swipe. While a
 * row is swiped left, drawActions disables pull-to-refresh and lays out the row's cached badges
 * from its right edge. It records each badge's bounds and position for tap handling, raises the
 * active row above its siblings and translates it. clearView undoes the elevation, the translation
 * and the refresh lock.
 */
package app.swimmers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.feedback.presentation.linkedswimmer.SwimmersActivity;
import com.pelvivio.aps.meetmobile.util.SwipeActionTouchHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SwimmerSwipeCallback extends SwipeActionTouchHelper {

    public final SwimmersActivity activity;
    public final SwipeBadge badge;

    public SwimmerSwipeCallback(SwimmersActivity activity2, SwimmersActivity activity3, RecyclerView recyclerView, int i, SwipeBadge badge2) {
        super( activity3, recyclerView, i );
        this.activity = activity2;
        this.badge = badge2;
    }

    @Override
    public final void clearView(RecyclerView.ViewHolder viewHolder) {
        View itemView = viewHolder.itemView;
        Object tag = itemView.getTag( R.id.item_touch_helper_previous_elevation );

        // A missing tag reads as null and skips the restore.
        if ( tag instanceof Float ) {
            float fValue = (Float) tag;
            itemView.setElevation( fValue );
        }

        // Clearing the tag lets the next drag save a fresh elevation, because drawActions saves
        // one only while the tag is null.
        itemView.setTag( R.id.item_touch_helper_previous_elevation, (Object) null );
        float itemView2 = 0.0F;
        itemView.setTranslationX( itemView2 );
        itemView.setTranslationY( itemView2 );

        // Re-enables the refresh that drawActions turned off during a left swipe.
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) this.activity.findViewById( R.id.swipeRefreshLayout );
        if ( swipeRefreshLayout != null ) {
            swipeRefreshLayout.setEnabled( true );
        }
    }

    @Override
    public final void drawActions(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float f, float f2, int i, boolean z) {
        float f3 = 0.0F;
        // Applies only when i is 1 and f is negative, that is, a leftward horizontal offset.
        if ( i == 1 && f < 0.0F ) {
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) this.activity.findViewById( R.id.swipeRefreshLayout );
            if ( swipeRefreshLayout != null ) {
                swipeRefreshLayout.setEnabled( false );
            }
        }

        int bindingAdapterPosition = viewHolder.getBindingAdapterPosition();
        View itemView = viewHolder.itemView;
        // With no valid position, such as a row being removed, the value is stored and nothing is
        // drawn or translated.
        if ( bindingAdapterPosition < 0 ) {
            this.swipedPosition = bindingAdapterPosition;
            return;
        }
        if ( i == 1 && f < 0.0F ) {
            List badgeList = new ArrayList();
            HashMap hashMap = this.cache;
            // The list for each position is built once and holds the single shared badge, so every
            // row draws the same SwipeBadge object, whose bounds and position reflect the last row
            // drawn.
            if ( !hashMap.containsKey( bindingAdapterPosition ) ) {
                SwipeBadge swipeBadge = this.badge;
                badgeList.add( swipeBadge );
                hashMap.put( bindingAdapterPosition, badgeList );
            } else {
                badgeList = (List) hashMap.get( bindingAdapterPosition );
            }
            // The row's badges are the ones a tap is tested against.
            this.connections = badgeList;
            // The swipe offset is scaled by the number of badges.
            f = ( ( (float) badgeList.size() * f ) * this.direction ) / (float) itemView.getWidth();
            float size2 = (float) badgeList.size();
            float right = (float) itemView.getRight();
            // Example: two badges, f of -100, direction 1 and width 1000 give f = 2 * -100 * 1 /
            // 1000 = -0.2 and a slot width f6 of 0.1.
            float f6 = ( -1 * f ) / size2;

            for ( SwipeBadge innerBadge : (List<SwipeBadge>) badgeList ) {
                // Badges fill slots from the right edge leftwards; after each slot is drawn, right
                // moves to that slot's left edge.
                float componentLeft = right - f6;
                RectF rectF = new RectF( componentLeft, (float) itemView.getTop(), right, (float) itemView.getBottom() );
                innerBadge.getClass();
                Paint paint = new Paint();
                paint.setColor( innerBadge.color );
                // The circle's radius is a third of the slot's shorter side.
                canvas.drawCircle( rectF.centerX(), rectF.centerY(), Math.min( rectF.width(), rectF.height() ) / 3.0F, paint );
                paint.setTypeface( innerBadge.typeface );
                paint.setColor( -1 );
                paint.setTextSize( (float) innerBadge.textSize.intValue() );
                Rect rect = new Rect();
                float f9 = rectF.height();
                float f10 = rectF.width();
                paint.setTextAlign( Paint.Align.LEFT );
                String str = innerBadge.text;
                paint.getTextBounds( str, 0, str.length(), rect );
                // Centers the text: rect.left and rect.bottom offset the measured bounds from the
                // drawing origin and the baseline.
                float width = ( f10 / 2.0F ) - ( (float) rect.width() / 2.0F ) - (float) rect.left;
                float height = ( ( f9 / 2.0F ) + ( (float) rect.height() / 2.0F ) ) - (float) rect.bottom;
                canvas.drawText( str, rectF.left + width, rectF.top + height, paint );
                innerBadge.bounds = rectF;
                innerBadge.position = bindingAdapterPosition;
                right = componentLeft;
            }
        }

        View itemView2 = viewHolder.itemView;
        // The first frame with z true saves the current elevation in the tag and sets it one above
        // the highest sibling; for example, siblings at 0 and 4 give 5.
        if ( z && itemView2.getTag( R.id.item_touch_helper_previous_elevation ) == null ) {
            Float valueOf = Float.valueOf( itemView2.getElevation() );
            int childCount = recyclerView.getChildCount();

            for ( int i3 = 0; i3 < childCount; i3++ ) {
                View childAt = recyclerView.getChildAt( i3 );
                if ( childAt != itemView2 ) {
                    float elevation = childAt.getElevation();
                    if ( elevation > f3 ) {
                        f3 = elevation;
                    }
                }
            }

            itemView2.setElevation( f3 + 1.0f );
            itemView2.setTag( R.id.item_touch_helper_previous_elevation, (Object) valueOf );
        }

        // f is the scaled value when a left swipe was drawn, and the raw offset otherwise.
        itemView2.setTranslationX( f );
        itemView2.setTranslationY( f2 );
    }

}
