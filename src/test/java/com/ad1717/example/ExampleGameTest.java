package com.ad1717.example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ad1717.sdk.TestSupport;
import com.ad1717.sdk.ui.SDKMainActivity;
import com.ad1717.sdk.util.MResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Runs the example game: mvn -q test -Dtest=ExampleGameTest */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameTest {

    /** Starts the game, taps 游客登录 on the SDK's login screen as a player would, waits for the game's listener. */
    public static Activity play() throws Exception {
        ExampleGame game = Robolectric.buildActivity(ExampleGame.class).setup().get();
        Activity login = Robolectric.buildActivity(SDKMainActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        int visitor = MResource.getIdByName(login, "id", "leyou_id_usernamelogin_iv_youku");
        TestSupport.waitFor(() -> login.findViewById(visitor) != null);
        login.findViewById(visitor).performClick();
        TestSupport.waitFor(() -> game.said != null);
        assertTrue(game.said, game.said.startsWith("登录成功"));
        return game;
    }

    @Test
    public void example() throws Exception {
        play();
    }
}
