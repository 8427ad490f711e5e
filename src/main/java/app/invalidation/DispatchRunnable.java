/*
 * Runs one of five actions chosen by the kind given at construction, casting target to the type
 * that branch expects. Kind 0 unregisters a multi-instance invalidation client's observer from its
 * tracker, 1 hides sticker shop recycler views, 2 reloads a media fragment, 3 shows a save-failed
 * toast, and any other kind limits the height of the splash terms scroll view. A target whose type
 * does not match its kind fails with ClassCastException when run.
 */
package app.invalidation;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.room.InvalidationTracker;
import androidx.room.MultiInstanceInvalidationClient;


import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.photos.collage.util.ShopCenterGroup;
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.CutoutDetailFragment;
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment;

import sticker.shop.ui.StickerShopFragment;

import splash.SplashActivity;

import kotlin.jvm.internal.Intrinsics;

// Runs one of several posted actions, selected by kind
public final class DispatchRunnable implements Runnable {
	public final int kind;
	public final Object target;
   public DispatchRunnable(Object target, int kind) {
        this.kind = kind;
		this.target = target;
	}

   public final void run() {
	   switch(kind)
	   {
		   case 0:
			   MultiInstanceInvalidationClient holder = (MultiInstanceInvalidationClient) this.target;
			   Intrinsics.checkNotNullParameter(holder, "this$0");
			   InvalidationTracker tracker = holder.getInvalidationTracker();
			   // A null observer means the property was never assigned, and the Kotlin intrinsic
			   // then throws, so removal only happens for a set observer.
			   InvalidationTracker.Observer observer = holder.observer;
			   if (observer != null) {
				   tracker.removeObserver(observer);
			   } else {
				   Intrinsics.throwUninitializedPropertyAccessException("observer");
				   throw null;
			   }
			   return;
		   case 1:
			   StickerShopFragment shopFragment = (StickerShopFragment) this.target;
			   // Poster pages hide only the poster list, filmstrip pages hide both the poster and
			   // splicing lists, and any other center type leaves both visible.
			   // currentPagerPosition must be a valid index into centerGroups.
			   if (shopFragment.centerGroups.get(shopFragment.currentPagerPosition).centerType == ShopCenterGroup.EditCenterType.poster) {
				   shopFragment.animateRecyclerViewHide(shopFragment.posterRecyclerHeight, shopFragment.posterRecyclerView);
			   } else if (shopFragment.centerGroups.get(shopFragment.currentPagerPosition).centerType == ShopCenterGroup.EditCenterType.filmstrip) {
				   shopFragment.animateRecyclerViewHide(shopFragment.posterRecyclerHeight, shopFragment.posterRecyclerView);
				   shopFragment.animateRecyclerViewHide(shopFragment.splicingRecyclerHeight, shopFragment.splicingRecyclerView);
			   }

			   return;
			case 2:
			   BaseMediaFragment editor = (BaseMediaFragment) this.target;
			   int flag = BaseMediaFragment.DEFAULT_POSITION;
			   Intrinsics.checkNotNullParameter(editor, "this$0");
			   editor.reloadData();
			   break;
			case 3:
			   Fragment cutoutFragment = (CutoutDetailFragment) this.target;
			   Intrinsics.checkNotNullParameter(cutoutFragment, "this$0");
			   final Context context = cutoutFragment.getContext();
			   // No toast is shown when getContext returns null.
			   if (context != null) {
				   Toast.makeText(context, R.string.save_failed, Toast.LENGTH_SHORT).show();
			   }
			   break;
			default:
			SplashActivity activity = (SplashActivity) this.target;
		   int termsMaxHeight = SplashActivity.DEFAULT_FLAG;
		   // Caps the terms scroll view at the dimension resource height. For example, with a
		   // 300px limit and a measured height of 420px, the layout height becomes 300, while a
		   // 250px view keeps its size.
		   int termsHeight = activity.getResources().getDimensionPixelSize(R.dimen.promotion_term_of_service_height);
		   if (activity.termsScrollView.getHeight() > termsHeight) {
			   ViewGroup.LayoutParams params = activity.termsScrollView.getLayoutParams();
			   params.height = termsHeight;
			   activity.termsScrollView.setLayoutParams(params);
		   }

	   }

	}
}
