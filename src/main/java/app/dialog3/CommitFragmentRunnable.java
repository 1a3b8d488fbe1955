/*
 * When run, adds the owning dialog fragment to the fragment manager in a single transaction,
 * choosing a container from the owner's display mode. In mode 0 the fragment goes into the given
 * container, or into one fetched or made on the activity when the given id is 0. In any other mode
 * it is added with container id 0, so it is not placed in any view container.
 */
package app.dialog3;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public final class CommitFragmentRunnable implements Runnable {

    public final FragmentManager fragmentManager;

    public final BaseDialog owner;

    public final int containerId;

    public final FragmentActivity activity;

    public CommitFragmentRunnable(FragmentManager fragmentManager,
                                  BaseDialog owner,
                                  int containerId,
                                  FragmentActivity activity) {
        this.fragmentManager = fragmentManager;
        this.owner = owner;
        this.containerId = containerId;
        this.activity = activity;
    }

    @Override
    final public void run() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (owner.displayMode == 0) {
            int containerId = this.containerId;
            if (containerId == 0) {
                containerId = BaseDialog.ContainerHolder.getOrCreateContainer(activity).getId();
            }

            // The tag joins a fixed prefix with the transaction's hash code, so separate
            // transactions usually get different tags.
            transaction.add(containerId,
                    owner,
                    "Dialog$" + transaction.hashCode());

        } else {
            transaction.add(0,
                    owner,
                    "Dialog$" + transaction.hashCode());
        }

        // commit schedules the transaction instead of running it at once.
        transaction.commit();
    }
}
