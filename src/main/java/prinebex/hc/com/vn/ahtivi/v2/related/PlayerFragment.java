/*
 * Plays one media item and lists its episodes and related items in tabs below the player. The item
 * arrives in the arguments under "media content", and initViews passes it to loadDetail, which
 * posts its id to the detail endpoint. The reply replaces channel, sets the title, puts a YouTube
 * or a generic player into the child container, and fills the tabs. When another item is opened
 * while this fragment is shown, updateFromArguments reloads in place and tries to show an ad. Ads
 * come from one of two networks chosen by AhtiviApplication.useStartAppAds, and the fullscreen
 * flag follows the orientation reported to onConfigurationChanged.
 */
package prinebex.hc.com.vn.ahtivi.v2.related;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.haloi.tv.R;
import com.hc.exoplayer.extent.VideoPlayerFragment;
import com.hc.shareobject.ShareObject;
import com.startapp.android.publish.StartAppAd;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prinebex.hc.com.vn.ahtivi.v2.base.AhtiviApplication;
import prinebex.hc.com.vn.ahtivi.v2.base.AhtiviFragment;
import prinebex.hc.com.vn.ahtivi.v2.base.MainActivity;
import prinebex.hc.com.vn.ahtivi.v2.model.MediaItem;
import prinebex.hc.com.vn.ahtivi.v2.network.ApiConfig;
import prinebex.hc.com.vn.ahtivi.v2.network.DefaultParams;
import prinebex.hc.com.vn.ahtivi.v2.splash.SplashActivity;
import prinebex.hc.com.vn.ahtivi.v2.youtube.YouTubeFragment;
import prinebex.hc.com.vn.ahtivi.v2.youtube.YoutubeUtils;

import vn.com.hc.projectbase.model.JsonCloneable;
import vn.com.hc.projectbase.core.api.RequestManager;
import vn.com.hc.projectbase.request.ApiRequest;
import vn.com.hc.projectbase.request.ApiResponse;
import vn.com.hc.projectbase.request.RequestListener;
import vn.com.util.FragmentSwitcher;
import vn.com.util.ScreenUtil;

/**
 * A fragment to show video player.
 * Must attach to an Activity
 */
public class PlayerFragment extends AhtiviFragment {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Container for the child player fragment. Its height is recalculated on each orientation
     * change.
     */
    private View playerLayout;
    private TextView titleView;

    /**
     * Starts as the argument item, then becomes the parsed detail. updateFromArguments compares
     * its id to avoid reloading the same item.
     */
    private MediaItem channel;
    /**
     * Set only in onConfigurationChanged, where it becomes true for any non-portrait orientation.
     * The fullscreen button and the back press read it.
     */
    private boolean fullscreen = false;

    /**
     * loadAds creates only one of these two, chosen by useStartAppAds. showAdIfReady uses the one
     * matching the current flag, so the flag must not change while this fragment lives.
     */
    private InterstitialAd interstitialAd;
    private StartAppAd startAppAd;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_player;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Runs before the base view is created, so the ad object exists before any channel switch
        // or detach tries to show it.
        loadAds();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void setupInterstitialAd() {
        /*
         * Interstitial Ads
         */
        interstitialAd = new InterstitialAd(getActivity());
        // Kept for onAdClosed, which may come after onDetach has cleared getActivity().
        final Context host = getActivity();

        // The ad unit id comes from the Remote Config key fullAdsId.
        interstitialAd.setAdUnitId(FirebaseRemoteConfig.getInstance().getString("fullAdsId"));

        interstitialAd.setAdListener(new AdListener() {
            // While the fragment is still added, the next interstitial is preloaded for the next
            // channel switch. Once it is removed, onPlayerHidden runs here, because onDetach
            // skipped it while this ad was showing.
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (isAdded()) {
                    requestInterstitial();
                } else {
                    ((MainActivity) host).onPlayerHidden();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        // The first load starts during setup, so an ad may already be ready at the first channel
        // switch.
        requestInterstitial();
    }

    private void setupStartAppAd() {
        /*
         * StartApp Ads
         */
        startAppAd = new StartAppAd(getActivity());
        // Starts loading at once; showAdIfReady loads the next ad after each show.
        startAppAd.loadAd();
    }

    private void loadAds() {
        if (AhtiviApplication.useStartAppAds)
            setupStartAppAd();
        else
            setupInterstitialAd();
    }

    /**
     * Returns true only when an ad was actually shown. A StartApp ad is reloaded right after
     * showing, while an interstitial is reloaded from onAdClosed. If nothing is loaded, it shows
     * nothing and returns false.
     */
    private boolean showAdIfReady() {
        if (AhtiviApplication.useStartAppAds) {
            if (startAppAd.isReady()) {
                startAppAd.showAd();
                startAppAd.loadAd();
                return true;
            } else
                return false;
        } else {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                return true;
            } else
                return false;
        }
    }

    private void requestInterstitial() {
        // Each reload builds the same request, with the test device registered.
        AdRequest interstitialAdRequest = new AdRequest.Builder()
                .addTestDevice("ACC8856B7BC8CE4ACF0CFAAC37F1A3CF")
                .build();
        interstitialAd.loadAd(interstitialAdRequest);
    }

    @Override
    protected void initViews() {
        viewPager = rootView.findViewById(R.id.viewpager_video_detail);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        // Fixed mode with fill gravity splits the tab row width evenly across the tabs.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.main_color_app));
        tabLayout.setSelectedTabIndicatorHeight(getResources().getDimensionPixelSize(com.hc.khao.R.dimen.padding_half_small));
        tabLayout.setTabTextColors(Color.BLACK, getResources().getColor(R.color.main_color_app));

        playerLayout = rootView.findViewById(R.id.layout_ahtivi_player);
        titleView = rootView.findViewById(R.id.tv_content_title);
        // MediaItem.open puts the item under this key. If the key is absent, channel is null and
        // loadDetail does nothing.
        channel = (MediaItem) getArguments().getSerializable("media content");
        // loadDetail only starts the request; the 16:9 sizing below takes effect at once. A
        // 1080-pixel-wide screen gives 1080 * 9 / 16 = 607, and multiplying first means the
        // integer division drops only the final fraction.
        loadDetail(channel);

        // Fit for all device at startup.
        rootView.findViewById(R.id.layout_ahtivi_player)
                .getLayoutParams().height = ScreenUtil.getScreenWidth(getActivity()) * 9 / 16;
    }

    @Override
    public boolean updateFromArguments(Bundle bundle) {
        // Only a non-null item with a different id triggers a reload. TextUtils.equals treats two
        // null ids as equal, so that case does not reload.
        MediaItem newChannel = (MediaItem) bundle.getSerializable("media content");
        if (newChannel != null && !TextUtils.equals(newChannel.id, channel.id)) {
            channel = newChannel;
            loadDetail(channel);

            // An ad is tried only on a real switch, and its result is ignored; if none is loaded,
            // nothing is shown.
            showAdIfReady();
        }
        // Returns true in every case, including when the item is unchanged.
        return true;
    }

    /**
     * The argument is the YouTube video id from playContent, passed on under "Video youtube
     * extra".
     */
    private void playYoutube(String url) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("Video youtube extra", url);

            Fragment currentPlayer =
                    getChildFragmentManager().findFragmentById(R.id.layout_ahtivi_player);
            // Any player already in the container is removed first, so switching items never
            // leaves two players there.
            if (currentPlayer != null) {
                getChildFragmentManager().beginTransaction().remove(currentPlayer).commit();
            }

            YouTubeFragment fragment = new YouTubeFragment();
            FragmentSwitcher helper = new FragmentSwitcher(R.id.layout_ahtivi_player, getChildFragmentManager(), fragment);
            helper.setArguments(bundle);
            helper.commit();
            // Runs the queued transactions now, so the new player is in place when this method
            // returns.
            getChildFragmentManager().executePendingTransactions();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the screen backs out, but only while the host activity exists, is not
            // finishing and is not paused.
            if (getBaseActivity() != null && !getBaseActivity().isFinishing() && !getBaseActivity().isPaused) {
                getBaseActivity().onBackPressed();
            }
        }
    }

    /**
     * Same container swap as playYoutube, but for the generic player, which receives the whole
     * item under "media content".
     */
    private void playMedia(ShareObject content) {

        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("media content", content);

            Fragment currentPlayer =
                    getChildFragmentManager().findFragmentById(R.id.layout_ahtivi_player);
            if (currentPlayer != null) {
                getChildFragmentManager().beginTransaction().remove(currentPlayer).commit();
            }

            VideoPlayerFragment fragment = new VideoPlayerFragment();
            FragmentSwitcher helper = new FragmentSwitcher(R.id.layout_ahtivi_player, getChildFragmentManager(), fragment);
            helper.setArguments(bundle);
            helper.commit();
            getChildFragmentManager().executePendingTransactions();

            // The click only requests an orientation. fullscreen changes later in
            // onConfigurationChanged, so during this click it still holds the old state.
            fragment.setOnFullscreenClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click rotates away from the current orientation; the button is selected
                    // when it asked for landscape.
                    if (fullscreen) {
                        setPortrait();
                    } else {
                        setLandscape();
                    }
                    v.setSelected(!fullscreen);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Here a failure restarts the app at SplashActivity and finishes the current activity,
            // again only while that activity is active.
            if (getBaseActivity() != null && !getBaseActivity().isFinishing() && !getBaseActivity().isPaused) {
                Intent intent = new Intent(getBaseActivity(), SplashActivity.class);
                startActivity(intent);
                getBaseActivity().finish();
            }
        }
    }

    private void playContent(ShareObject content) {
        // If YoutubeUtils extracts an id from the url, the YouTube player is used. An empty or
        // null id sends the whole item to the generic player.
        String videoId = YoutubeUtils.getVideoId(content.url);
        if (TextUtils.isEmpty(videoId)) {
            playMedia(content);
        } else {
            playYoutube(videoId);
        }
    }

    // Get video detail.
    private void loadDetail(final ShareObject data) {
        // A null item makes the call do nothing.
        if (data != null) {
            // Every JSON object in the reply, including each episode and related entry, is parsed
            // as a MediaItem.
            final ApiConfig apiConfig = new ApiConfig() {
                @Override
                public Class resolveClass(JSONObject jsonObject) {
                    return MediaItem.class;
                }
            };

            // Get content to play
            final ApiRequest request =
                    new ApiRequest("detail", apiConfig, getActivity(), this);
            // The item is read from the reply's content key. The POST carries the default params
            // plus the item id.
            request.setDataKey("content");
            request.setMethod(Request.Method.POST);
            final LinkedHashMap<String, String> params = DefaultParams.defaultParams();
            params.put("id", data.id);
            request.setParams(params);
            request.execute(new RequestListener() {
                @Override
                public void onStart() {
                    // The progress dialog can be cancelled. Cancelling aborts the request by its
                    // tag and backs out of the player if the activity is still active.
                    getBaseActivity().showProgressDialog(getString(R.string.loading_data), true, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Stop request
                            RequestManager.getInstance().cancel(request.getTag());

                            if (getActivity() != null && !getActivity().isFinishing() &&
                                    !getBaseActivity().isPaused) {
                                getBaseActivity().onBackPressed();
                            }
                        }
                    });
                }

                @Override
                public void onFailure(String message) {
                    // A failed request closes the player screen at once.
                    getBaseActivity().hideProgressDialog();
                    getBaseActivity().onBackPressed();
                }

                @Override
                public void onComplete(boolean successful, JsonCloneable responseData, ApiResponse apiResponse) {

                    getBaseActivity().hideProgressDialog();

                    // An unsuccessful or empty reply only hides the progress dialog and leaves the
                    // screen as it is.
                    if (successful && apiResponse != null) {
                        try {
                            JSONObject object = apiResponse.getJSONObject("content");
                            // The parsed detail replaces channel, so later id checks compare
                            // against it.
                            channel = (MediaItem) ApiResponse.parse(object, apiConfig);
                            titleView.setText(channel.name);

                            // Play when the content has a link, else show an error
                            if (TextUtils.isEmpty(channel.url)) {
                                // With no link, an error dialog is shown and stays up until
                                // closed. Its button backs out only when channel is null.
                                new AlertDialog.Builder(getActivity())
                                        .setMessage("Đã có lỗi xảy ra, bạn vui lòng xem nội dung khác nhé!")
                                        .setPositiveButton("Đóng", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (channel == null) {
                                                    getActivity().onBackPressed();
                                                }
                                            }
                                        })
                                        .create()
                                        .show();
                            } else {
                                playContent(channel);
                            }
                        } catch (JSONException e) {
                            // A JSONException here skips only the content step; the episode and
                            // related lists are still read.
                            e.printStackTrace();
                        }

                        ArrayList<MediaItem> episodes = null;
                        try {
                            JSONArray jsEpisodes = apiResponse.getJSONArray("episodes");
                            if (jsEpisodes != null) {
                                ArrayList<JsonCloneable> allEpisodes = ApiResponse.parseList(jsEpisodes, apiConfig);
                                if (allEpisodes != null) {
                                    // Inverse list
                                    episodes = new ArrayList<>();
                                    // Reverses the server order: [e1, e2, e3] becomes [e3, e2,
                                    // e1].
                                    for (int i = allEpisodes.size() - 1; i >= 0; i--) {
                                        episodes.add((MediaItem) allEpisodes.get(i));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        ArrayList<MediaItem> relatedChannel = null;
                        try {
                            JSONArray jsRelated = apiResponse.getJSONArray("related");
                            if (jsRelated != null) {
                                ArrayList<JsonCloneable> allRelated = ApiResponse.parseList(jsRelated, apiConfig);
                                if (allRelated != null) {
                                    // Related items keep the server order.
                                    relatedChannel = new ArrayList<>();
                                    for (JsonCloneable obj : allRelated) {
                                        relatedChannel.add((MediaItem) obj);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The tabs are rebuilt only when at least one list was parsed, and the
                        // missing list is passed as null. If neither was parsed, the tabs from the
                        // previous item stay.
                        if (episodes != null || relatedChannel != null) {
                            PlayerFragment.this.showEpisodes(episodes, relatedChannel);
                        }

                    }
                }
            });
        }
    }

    private void showEpisodes(ArrayList<MediaItem> list, ArrayList<MediaItem> related) {
        // The adapter takes related items first and episodes second. Each call replaces the
        // previous adapter with a new one.
        viewPager.setAdapter(new RelatedPagerAdapter(getChildFragmentManager(), related, list));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hides the header and tells the host that the player is shown. Any failure here, such as
        // a missing action bar or a host that is not MainActivity, is only logged.
        try {
            // Hide header
            getBaseActivity().getSupportActionBar().hide();
            ((MainActivity) getActivity()).onPlayerShown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        // All of this runs before super.onDetach, while getActivity still returns the host.
        try {
            // Show header
            getBaseActivity().getSupportActionBar().show();
            // showAdIfReady runs first for its side effect. If an interstitial is shown,
            // onPlayerHidden is deferred to onAdClosed. StartApp has no close callback, so in
            // StartApp mode it is called here.
            if (!showAdIfReady() || AhtiviApplication.useStartAppAds)
                ((MainActivity) getActivity()).onPlayerHidden();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDetach();
    }

    /**
     * Requests portrait. fullscreen becomes false only when onConfigurationChanged reports the
     * change.
     */
    private void setPortrait() {
        getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Tells the host the player is shown, then rotates. Sensor landscape lets the device pick
     * either landscape side.
     */
    private void setLandscape() {
        ((MainActivity) getActivity()).onPlayerShown();

        getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait restores the 16:9 height. Any other orientation fills the screen: a 1920-pixel
        // screen height with a 144-pixel navigation bar gives 1920 - 144 = 1776. If no bar is
        // reported, the player uses MATCH_PARENT.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Fit for all device.
             playerLayout.getLayoutParams().height = ScreenUtil.getScreenWidth(getActivity()) * 9 / 16;

            fullscreen = false;
        } else {
            // Fit for all device.
            int navBarHeight = ScreenUtil.getNavigationBarHeight(getActivity());
            if (navBarHeight > 0)
                playerLayout.getLayoutParams().height =
                        ScreenUtil.getScreenHeight(getActivity()) - navBarHeight;
            else
                playerLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            fullscreen = true;
        }
    }

    @Override
    public boolean handleBackPress() {
        // In fullscreen, back rotates to portrait and is consumed. Otherwise it returns false and
        // the default back handling runs.
        if (fullscreen) {
            setPortrait();
            return true;
        }
        return false;
    }
}
