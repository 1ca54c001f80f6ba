/*
 * Base fragment for a speaker list panel. onCreateView inflates the subclass layout, takes the
 * activity's RouterViewModel, then runs the init and initSuccess hooks in that order. Remote media
 * changes enter through notifyRemotePlayableChange. It reuses or builds a RemoteItem and asks the
 * shared SpeakPositionHelper for add or remove actions. takeItemActions then hands each action to
 * the subclass's addView or removeSwitchable. Subclasses supply the layout, the container, the
 * layout params, extra-media support and local-media handling.
 */
package com.baijiayun.liveuibase.panel;

import android.content.Context;
import android.os.Bundle;
import android.view.*;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.liveroom.Media;
import com.baijiayun.liveuibase.speaklist.*;
import com.baijiayun.liveuibase.speaklist.item.*;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

import java.util.List;

public abstract class BaseSpeakFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();
    protected RouterViewModel routerViewModel;
    protected Context contextReference;
    /**
     * Keeps the ordered tile list across calls, so a later change for the same user id finds the
     * same RemoteItem again.
     */
    protected final SpeakPositionHelper positionHelper = new SpeakPositionHelper();

    protected abstract int getLayoutId();
    protected abstract ViewGroup getSpeakContainer();
    protected abstract ViewGroup.LayoutParams getSpeakLayoutParams();
    protected abstract void addView(View child, int index, Switchable switchable);
    protected abstract void removeSwitchable(Switchable switchable);
    protected abstract boolean supportExtMedia();
    public abstract void notifyLocalPlayableChange(boolean isVideoOn, Boolean isAudioOn);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Both fields are set before init runs, because the hooks and createLocalPlayableItem read
        // them.
        contextReference = requireContext();
        // The view model is scoped to the activity, so the fragment gets the instance whose
        // liveRoom the host set.
        routerViewModel = new ViewModelProvider(requireActivity()).get(RouterViewModel.class);
        init(view);
        initSuccess();
        return view;
    }

    protected void init(View view) {
    }

    protected void initSuccess() {
    }

    /**
     * Actions are applied in list order, and an add uses the index the helper inserted the item
     * at.
     */
    protected void takeItemActions(List<ItemAction> actions) {
        for (ItemAction action : actions) {
            Switchable switchable = action.getSwitchable();
            if (action.getAdd()) addView(switchable.getView(), action.getIndex(), switchable);
            else removeSwitchable(switchable);
        }
    }

    protected LocalItem createLocalPlayableItem() {
        return new LocalItem(contextReference, routerViewModel.getLiveRoom());
    }

    /** Hands in a remote user's media, which has a tile while it plays. */
    public void notifyRemotePlayableChange(Media media) {
        // Extra media such as a screen share is dropped whole when the subclass does not take it,
        // so no tile is built for it.
        if (media.getExtMedia() && !supportExtMedia()) return;
        String userId = media.getUser().getUserId();
        SpeakItem item = positionHelper.getSpeakItemByIdentity(userId);
        // An existing entry is reused only if it is a RemoteItem. A new one is typed Presenter
        // when its user id equals the room's presenterId, so with presenterId "teacher" a
        // "teacher" media goes to index 0.
        RemoteItem remoteItem = item instanceof RemoteItem ? (RemoteItem) item : new RemoteItem(contextReference,
                media, userId.equals(routerViewModel.getLiveRoom().getPresenterId()));
        // A reused item needs the new media so that isPlaying reads the latest video and audio
        // flags.
        remoteItem.setMedia(media);
        takeItemActions(positionHelper.processItemActions(remoteItem));
    }
}
