/*
 * Runs one of six posted actions chosen by kind, each taking a target and an argument whose types
 * depend on the branch. The branches drive a search presenter, chain serial executor commands,
 * animate RecyclerView item changes, fill pin input text, build a date format error message, and
 * run a task with an error callback. A mismatched target or argument type fails with
 * ClassCastException at run time.
 */
package app.invalidation;

import android.content.Context;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.pinview.fragment.InputLayout;
import com.google.android.material.datepicker.g0_2;
import com.google.android.material.textfield.TextInputLayout;

import animation.AnimatedItemChanges;
import animation.NewViewAnimListener;
import animation.OldViewAnimListener;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import tasks.AsyncTasks;

// Runs one of several posted actions with an argument, selected by kind
public final class MultiTaskRunnable implements Runnable {
	public final Object target;
	public final Object argument;
	public final int kind;

   public MultiTaskRunnable(Object target, Object argument, int kind) {
       this.kind = kind;
	   this.target = target;
	   this.argument = argument;
	}

   public final void run() {
	   switch(kind)
	   {
		   case 0:
			   SearchPresenter presenter = (SearchPresenter) this.target;
			   String query = (String) this.argument;
			   Intrinsics.checkNotNullParameter(presenter, "this$0");
			   Intrinsics.checkNotNullParameter(query, "$query");
			   presenter.getClass();
			   List emptyList = EmptyList.INSTANCE;
			   throw null;
			   
			   case 1:
			   Runnable command = (Runnable) this.target;
			   SerialExecutor executor = (SerialExecutor) this.argument;
			   Intrinsics.checkNotNullParameter(command, "$command");
			   Intrinsics.checkNotNullParameter(executor, "this$0");

				   // scheduleNext sits in finally so the executor moves on to its next queued
				   // command even when this one throws, and the exception still propagates
				   // afterwards.
				   try {
					   command.run();
				   } finally {
					   executor.scheduleNext();
				   }
				   break;
			   case 2:
			   
			   AnimatedItemChanges itemAnimator = (AnimatedItemChanges) this.target;
			   ArrayList changes = (ArrayList) this.argument;

			   Intrinsics.checkNotNullParameter(itemAnimator, "this$0");
			   Intrinsics.checkNotNullParameter(changes, "$changes");
			   // Removing the batch from pendingChanges first means it animates at most once: if
			   // the batch was already removed, remove returns false and nothing runs.
			   if (itemAnimator.pendingChanges.remove(changes)) {
				   Iterator iterator = changes.iterator();

				   while (iterator.hasNext()) {
					   AnimatedItemChanges.ChangeInfo change = (AnimatedItemChanges.ChangeInfo) iterator.next();
					   Intrinsics.checkNotNullExpressionValue(change, "change");
					   RecyclerView.ViewHolder oldHolder = change.oldHolder;
					   View newView = null;
					   View oldView;
					   if (oldHolder != null) {
						   oldView = oldHolder.itemView;
					   } else {
						   oldView = null;
					   }

					   RecyclerView.ViewHolder newHolder = change.newHolder;
					   if (newHolder != null) {
						   newView = newHolder.itemView;
					   }

					   // The old view slides by (toX - fromX, toY - fromY) while fading to 0. For
					   // example, fromX 10 and toX 40 give translationX 30.
					   if (oldView != null) {
						   if (oldHolder != null) {
							   // Each holder is added to changeAnimations before its animation
							   // starts, and its listener receives the change, the animator and
							   // the view.
							   itemAnimator.changeAnimations.add(oldHolder);
						   }

						   ViewPropertyAnimator animation = oldView.animate().setDuration(itemAnimator.f);
						   Intrinsics.checkNotNullExpressionValue(animation, "view.animate().setDurati\u2026ngeDuration\n            )");
						   animation.translationX((float)change.toX - change.fromX);
						   animation.translationY((float)change.toY - change.fromY);
						   animation.alpha(0.0F).setListener(new OldViewAnimListener(itemAnimator, change, animation, oldView)).start();
					   }

					   if (newView != null) {
						   newHolder = change.newHolder;
						   if (newHolder != null) {
							   itemAnimator.changeAnimations.add(newHolder);
						   }

						   ViewPropertyAnimator newAnimation = newView.animate();
						   // The new view animates from its current offset back to zero
						   // translation and full opacity, using the same setDuration value as the
						   // old view.
						   newAnimation.translationX(0.0F).translationY(0.0F).setDuration(itemAnimator.f).alpha(1.0F).setListener(new NewViewAnimListener(itemAnimator, change, newAnimation, newView)).start();
					   }
				   }

				   // Emptying the list after every animation has started leaves the batch, already
				   // removed from pendingChanges, holding nothing.
				   changes.clear();
			   }
			   break;
			case 3:
			 InputLayout inputLayout = (InputLayout) this.target;
		   String text = (String)this.argument;
		   inputLayout.editText.setText((CharSequence)text);
		   final EditText editText = inputLayout.editText;
		   // Setting the selection at text.length() places the caret after the last character, so
		   // typing continues at the end.
		   editText.setSelection(text.length());
		   break;
			case 4:
			 com.google.android.material.datepicker.d_2 watcher = (com.google.android.material.datepicker.d_2)this.target;
		   String pattern = (String)this.argument;
		   TextInputLayout textInputLayout = watcher.a;
		   DateFormat dateFormat = watcher.b;
		   Context context = textInputLayout.getContext();
		   StringBuilder message = new StringBuilder();
		   message.append(context.getString(R.string.mtrl_picker_invalid_format));
		   message.append("\n");
		   // Spaces in the pattern and the sample date become no-break spaces (U+00A0), so the
		   // error text cannot wrap inside them.
		   message.append(String.format(context.getString(R.string.mtrl_picker_invalid_format_use), pattern.replace(' ', '\u00a0')));
		   message.append("\n");
		   message.append(String.format(context.getString(R.string.mtrl_picker_invalid_format_example), dateFormat.format(new Date(g0_2.h().getTimeInMillis())).replace(' ', '\u00a0')));
		   // The invalid-format notice, the expected pattern and the example are joined with
		   // newlines into one error message shown on the text input layout.
		   textInputLayout.setError(message.toString());
		   watcher.a();
		   break;
			default:
			 Runnable task = (Runnable) this.target;
		   AsyncTasks.AsyncTask2 callback = (AsyncTasks.AsyncTask2) this.argument;
				// Only Exception subclasses go to onError. Errors such as OutOfMemoryError leave
				// run unhandled.
				try {
					task.run();
				} catch (Exception e) {
					callback.onError(e);
				}
	   
	   }

	}
}
