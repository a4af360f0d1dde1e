/*
 * Drives the SDK's video preview and share screens from a bare game activity under Robolectric,
 * against local stub routes reset at the start of each share test. preview opens
 * VideoPreviewActivity with either a recording path and the listener or a VideoItem and the
 * callback; both write the shared outcome field, which tests read or poll with await after
 * LoginTestKit.returnResult hands the preview's result to the game. Other tests feed shadow media
 * and connectivity events to the player kept in PlayerHolder, build the share entry activity from
 * a canned reply, and run the screen record service.
 */
package share.preview;

import static app.result.LoginTestKit.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Binder;

import com.ss.union.login.sdk.activity.VideoPreviewActivity;
import com.ss.union.sdk.login.activity.TikTokLoginEntryActivity;
import com.ss.union.sdk.video.VideoPlayer;
import com.ss.union.sdk.videoshare.activity.TikTokShareEntryActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import app.result.LoginSession;
import app.result.LoginTestKit;
import app.result.VideoItem;
import game.union.sdk.feature.share.record.ScreenRecordService;
import lib.core.base.util.media.ScreenRecorder;
import localstub.GameSdkPayRoutes;
import sdk.game.core.feature.video.PlayerHolder;
import share.callback.ShareCallback;
import share.callback.ShareListener;
import share.error.ShareErrorMessages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Video preview and Douyin share as the SDK opens them for a result, the share results, and screen recording. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VideoShareTest {
    /**
     * Stored under third_party_scope in the session prefs, it holds the video.create scope; the
     * good-video test sets it and shares with no auth screen, while the recording test removes the
     * key and passes through TikTokLoginEntryActivity first.
     */
    static final String SCOPE = "{\"third_party_scope\":[\"user_info\",\"video.create\"]}";
    LoginSession session;
    Activity game;
    /**
     * Last result seen by the listener or the callback; it is set back to null before a second
     * share so await waits for the new result rather than returning the old one.
     */
    String outcome;
    /** The caller's listener of a recording's share. */
    final ShareListener listener = new ShareListener() {
        // Formats as ok, code, then message so a test compares one string, for example ok 0
        // followed by the upload text.
        public void handleResult(ShareErrorMessages result) {
            outcome = "ok " + result.code + " " + result.getMessage();
        }

        public void handleError(ShareErrorMessages result) {
            outcome = "error " + result.code + " " + result.getMessage();
        }
    };

    /** The caller's callback of a good video's share. */
    final ShareCallback callback = new ShareCallback() {
        public void onSuccess() {
            outcome = "shared";
        }

        public void onFail(int code, String message) {
            outcome = code + " " + message;
        }
    };

    /** A game activity opens the preview (flow 16) of a recording, or of a good video, through the SDK's entry. */
    VideoPreviewActivity preview(String path, VideoItem video) {
        // A fresh game activity on each call, kept in game so returnResult can deliver the
        // preview's result to it; path is used only when video is null.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        if (video == null) {
            VideoPreviewActivity.startWithRecord(game, path, listener);
        } else {
            VideoPreviewActivity.startWithVideo(game, video, callback);
        }
        return LoginTestKit.next(game, VideoPreviewActivity.class).get();
    }

    void start() {
        // Routes are reset before the session starts so the share quota and the shares list hold
        // nothing from an earlier test.
        GameSdkPayRoutes.reset();
        session = LoginTestKit.start();
    }

    @Test
    public void aGoodVideoIsSharedThroughTheServerWithinTheQuota() {
        start();
        // A quota of one: the first share goes through, and the second is refused with code 30000.
        GameSdkPayRoutes.setShareQuota(1);
        session.prefs.edit().putString("third_party_scope", SCOPE).apply();
        VideoItem video = new VideoItem();
        video.videoId = 7;
        video.videoUrl = "http://127.0.0.1/video/7.mp4";
        video.coverImage = LoginTestKit.server.base() + "/ad/image";
        VideoPreviewActivity preview = preview(null, video);
        VideoPlayer player = (VideoPlayer) LoginTestKit.view(preview, "video_player");
        // The preview's player is the one held in PlayerHolder, which the playback tests use to
        // reach it.
        assertSame(player, PlayerHolder.getInstance().player);
        // Waits until the stub server has seen the GET for the cover image set in coverImage.
        await(() -> LoginTestKit.server.takeReceived().stream().anyMatch(c -> c.startsWith("GET /ad/image")) ? true : null);

        LoginTestKit.tap(preview, "share");
        LoginTestKit.returnResult(game, preview);
        assertEquals("shared", await(() -> outcome));
        // The recorded share line starts with 2 and then the video's id 7.
        assertTrue(GameSdkPayRoutes.shares.get(0), GameSdkPayRoutes.shares.get(0).startsWith("2 7 "));

        outcome = null;
        preview = preview(null, video);
        LoginTestKit.tap(preview, "share");
        LoginTestKit.returnResult(game, preview);
        assertEquals("30000 分享次数已用完", await(() -> outcome));
    }

    @Test
    public void aRecordingIsSharedAfterTheDouyinAuth() throws Exception {
        start();
        File recording = new File(RuntimeEnvironment.getApplication().getFilesDir(), "screen.mp4");
        VideoPreviewActivity preview = preview(recording.getPath(), null);
        // The file is written after the preview opens but before share is tapped, so it exists
        // with 2048 bytes when the upload reads it.
        Files.write(recording.toPath(), new byte[2048]);
        session.prefs.edit().remove("third_party_scope").apply();
        LoginTestKit.tap(preview, "share");
        LoginTestKit.next(preview, TikTokLoginEntryActivity.class);
        LoginTestKit.returnResult(game, preview);
        // The listener has already reported code 0 while the upload runs, so the share record is
        // awaited separately below.
        assertEquals("ok 0 视频上传中，无需等待", outcome);
        await(() -> GameSdkPayRoutes.shares.isEmpty() ? null : true);
        assertTrue(GameSdkPayRoutes.shares.get(0), GameSdkPayRoutes.shares.get(0).startsWith("1 null "));
    }

    @Test
    public void closingThePreviewCancelsTheShare() {
        start();
        VideoPreviewActivity preview = preview("/sdcard/Movies/screen.mp4", null);
        // Closing the preview reports code -2 through handleError, with the same text the message
        // lookup gives for -2.
        LoginTestKit.tap(preview, "image_close");
        LoginTestKit.returnResult(game, preview);
        assertEquals("error -2 您已取消分享", outcome);
    }

    @Test
    public void theNetworkGoingPausesThePlayingVideo() {
        start();
        VideoPreviewActivity preview = preview("/sdcard/Movies/screen.mp4", null);
        VideoPlayer player = PlayerHolder.getInstance().player;
        // Registers a 10 000 ms clip with no preparation delay for the player's url; it has to be
        // in place before the surface callback below opens that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(preview.getApplicationContext(), Uri.parse(player.url), null),
                new ShadowMediaPlayer.MediaInfo(10_000, 0));
        // Handing the texture listener a surface by hand is what makes the player open and prepare
        // its url.
        player.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 90, 160);
        await(() -> player.isPrepared() ? true : null);
        ShadowMediaPlayer media = Shadow.extract(player.mediaPlayer);
        media.invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        assertTrue(player.isPlaying());

        ConnectivityManager network = (ConnectivityManager) preview.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the connectivity broadcast makes the preview pause the playing
        // player.
        shadowOf(network).setActiveNetworkInfo(null);
        preview.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> player.isPaused() ? true : null);
    }

    @Test
    public void aVideoThatCannotBeOpenedShowsTheError() {
        start();
        VideoPreviewActivity preview = preview("/sdcard/Movies/none.mp4", null);
        VideoPlayer player = PlayerHolder.getInstance().player;
        // Opening this url now throws the IOException, so preparation fails at once and
        // getCurrentState reads -1 without any await.
        ShadowMediaPlayer.addException(DataSource.toDataSource(preview.getApplicationContext(), Uri.parse(player.url), null),
                new IOException("no such file"));
        player.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 90, 160);
        assertEquals(-1, player.getCurrentState());
    }

    @Test
    public void aShareCancelledInDouyinGoesBackToTheGame() {
        start();
        // The game activity is created first so it is the one the entry activity sends the user
        // back to.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // A canned reply with type 4 and error code -2, the same code the closed preview reports.
        Intent answer = new Intent().putExtra("_aweme_open_sdk_params_type", 4)
                .putExtra("_aweme_open_sdk_params_error_code", -2);
        TikTokShareEntryActivity entry = Robolectric.buildActivity(TikTokShareEntryActivity.class, answer).create().get();
        assertEquals("您已取消分享", ShadowToast.getTextOfLatestToast());
        assertEquals(game.getClass().getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aRecordingStartsAndStopsWithTheService() {
        start();
        // The start intent carries a RESULT_OK code and a data intent holding a binder under the
        // media projection extra.
        Intent start = new Intent().putExtra("code", Activity.RESULT_OK).putExtra("data",
                new Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder()));
        // create then startCommand runs the service's start path, which posts the foreground
        // notification and starts the recorder.
        ServiceController<ScreenRecordService> service = Robolectric.buildService(ScreenRecordService.class, start).create().startCommand(0, 1);
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("id_tt_game_record", shown.getChannelId());
        ScreenRecorder recorder = ScreenRecorder.getInstance();
        ShadowMediaRecorder media = Shadow.extract(recorder.recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, media.getState());
        assertTrue(media.getOutputPath(), media.getOutputPath().contains("screen_record_"));

        // Destroying the service stops the recorder, releases the MediaRecorder and ends the
        // foreground state.
        service.destroy();
        assertFalse(recorder.isRecording());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, media.getState());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }
}
