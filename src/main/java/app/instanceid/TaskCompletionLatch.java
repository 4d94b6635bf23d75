package app.instanceid;

import android.support.v4.media.r_2;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.concurrent.CountDownLatch;

/**
 * Listener for Task callbacks that safely translates those callbacks onto a CountDownLatch.
 **/
public final class TaskCompletionLatch implements OnCompleteListener, OnSuccessListener, OnFailureListener, OnCanceledListener {
	/**
	 * Latch to count down when a callback is received.
	 **/
	public final CountDownLatch latch;

	/**
	 * With a count of one, the first callback of any type releases waiters. Later callbacks leave
	 * the count at zero.
	 */
	public TaskCompletionLatch() {
		latch = new CountDownLatch(1);
	}

	/**
	 * Each callback takes one count from the caller's latch. Registering this for both completion
	 * and success therefore takes two.
	 */
	public TaskCompletionLatch(CountDownLatch latch) {
		this.latch = latch;
	}


	@Override
	public void onCanceled() {
		latch.countDown();
	}

	@Override
	public void onComplete(Task task) {
		// Reads the shared static field of FirebaseInstanceId; the value itself is not used
		r_2 ignored = FirebaseInstanceId.j;
		latch.countDown();
	}

	@Override
	public void onFailure(Exception exception) {
		latch.countDown();
	}

	@Override
	public void onSuccess(Object result) {
		latch.countDown();
	}
}
