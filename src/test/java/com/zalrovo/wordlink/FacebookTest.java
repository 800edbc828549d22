/*
 * Calls the Facebook module's static entry points as the game would, then checks the callbacks the
 * game receives. Before each test, loggedOut clears the current access token and profile. After
 * each test, gameSettings restores the Graph settings in Game that some tests change. The game
 * helper finds a method by name and argument count, invokes it and settles, so the asynchronous
 * Graph answers have arrived before the asserts.
 */
package com.zalrovo.wordlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alretra.libcommon.facebook.FacebookLogicImplAndroid;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.zalrovo.wordlink.host.Device;
import com.zalrovo.wordlink.host.Game;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FacebookTest extends AppTest {

	@Before
	public void loggedOut() {
		AccessToken.setCurrentAccessToken(null);
		Profile.setCurrentProfile(null);
	}

	@After
	public void gameSettings() {
		Game.fbLoginPermissions = new String[] {"public_profile", "user_friends"};
		Game.fbFriendsPath = "me/friends";
		Game.fbFriendsDataKey = "data";
	}

	/** Calls a static of FacebookLogicImplAndroid as the game does, and lets its answers arrive. */
	private static Object game(String name, Object... args) throws Exception {
		// Methods are told apart only by name and argument count. The first match in
		// getDeclaredMethods order is used, and the argument types are not checked before invoke.
		for (Method m : FacebookLogicImplAndroid.class.getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				Object ret = m.invoke(null, args);
				Device.settle();
				return ret;
			}
		}
		throw new NoSuchMethodException(name);
	}

	@Test
	public void loginProfileFriendsShareInviteLogout() throws Exception {
		launch();
		game("login");
		// Login yields, in order: a log line, onLogin, the user's data with an empty middle name,
		// one line per friend, then setAllFriendsDataGot. A friend with no picture and one with no
		// name still reach the game, with empty strings in their place.
		assertEquals(Arrays.asList(
				"CommonLog.log FacebookLogic Facebook Login: logged in",
				"onLogin true logged in",
				"setFacebookUserData [10001, Ada, , Lark, Ada Lark, https://www.facebook.com/app_scoped_user_id/10001/, https://graph.facebook.com/10001/picture?width=100&height=100]",
				"insertFacebookFriendData [10002, Ben Ode, https://graph.facebook.com/10002/picture]",
				"insertFacebookFriendData [10003, Cleo Marsh, https://graph.facebook.com/10003/picture]",
				"insertFacebookFriendData [10004, Dan Reyes, https://graph.facebook.com/10004/picture]",
				"insertFacebookFriendData [10005, Eve Stone, ]",
				"insertFacebookFriendData [10006, , https://graph.facebook.com/10006/picture]",
				"setAllFriendsDataGot"), Game.received);
		assertEquals(true, game("isLoggedIn"));
		assertEquals("10001", game("getUserId"));

		Game.received.clear();
		game("share", "http://example.org/a", "Title", "http://example.org/i.png", "Text");
		game("invite", "http://example.org/app", "http://example.org/i.png");
		game("logout");
		// Share, invite and logout each answer once, in call order.
		assertEquals(Arrays.asList("onShare true", "onInvite true", "onLogout"), Game.received);
		assertEquals(false, game("isLoggedIn"));
	}

	@Test
	public void graphErrorOrPageWithoutDataStopsPaging() throws Exception {
		launch();
		// An unknown Graph path makes the friends request fail. The error is only logged, and the
		// user data still arrives once.
		Game.fbFriendsPath = "me/nothing";
		game("login");
		assertEquals(1, Game.calls("setFacebookUserData").size());
		assertEquals(Arrays.asList("CommonLog.log FacebookLogic Facebook User Friends: Unknown path components: /me/nothing"), Game.calls("CommonLog.log FacebookLogic Facebook User Friends:"));
		// Logging out lets the next login start again with other settings.
		game("logout");

		Game.fbFriendsPath = "me/friends";
		// If the page has no entry under the data key, the module logs "users is null" and stops.
		// No friend lines and no setAllFriendsDataGot follow.
		Game.fbFriendsDataKey = "items";
		Game.received.clear();
		game("login");
		assertEquals(Arrays.asList("CommonLog.log FacebookLogic Facebook User Friends: users is null"), Game.calls("CommonLog.log FacebookLogic Facebook User Friends:"));
		assertTrue(Game.calls("insertFacebookFriendData").isEmpty());
		assertTrue(Game.calls("setAllFriendsDataGot").isEmpty());
	}

	@Test
	public void profileWithoutLinkStillReachesTheGame() throws Exception {
		launch();
		// Reads the shared account file relative to the working directory, removes "link" and
		// writes the result to a temporary copy. Pointing facebook.account at that copy makes the
		// next login use the edited account.
		JSONObject account = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/host/facebook-account.json")), StandardCharsets.UTF_8));
		account.remove("link");
		Path file = Files.createTempFile("facebook-account", ".json");
		Files.write(file, account.toString().getBytes(StandardCharsets.UTF_8));
		System.setProperty("facebook.account", file.toString());
		game("login");
		// A missing link reaches the game as an empty string, and the friends list still completes
		// once.
		assertEquals(Arrays.asList("setFacebookUserData [10001, Ada, , Lark, Ada Lark, , https://graph.facebook.com/10001/picture?width=100&height=100]"), Game.calls("setFacebookUserData"));
		assertEquals(1, Game.calls("setAllFriendsDataGot").size());
		// Device's constructor sets facebook.account back to the shared file for the next test.
		Files.delete(file);
	}

	@Test
	public void noFriendsWithoutTheUserFriendsPermission() throws Exception {
		launch();
		// Without user_friends among the login permissions, only the user data arrives, with no
		// friends and no end-of-friends callback.
		Game.fbLoginPermissions = new String[] {"public_profile"};
		game("login");
		assertEquals(1, Game.calls("setFacebookUserData").size());
		assertTrue(Game.calls("insertFacebookFriendData").isEmpty());
		assertTrue(Game.calls("setAllFriendsDataGot").isEmpty());
	}
}
