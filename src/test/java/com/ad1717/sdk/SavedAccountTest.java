/*
 * Checks, under Robolectric, how LoginSession keeps the saved-account list: newest first,
 * passwords stored encoded and decodable with DesUtil, removal by username, and at most five
 * entries. It also checks the DeviceInfo phone rule and MResource's lookup of resource ids by
 * name.
 */
package com.ad1717.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ad1717.sdk.entity.UserEntity;
import com.ad1717.sdk.service.db.dao.UserDao;
import com.ad1717.sdk.util.DesUtil;
import com.ad1717.sdk.util.DeviceInfo;
import com.ad1717.sdk.util.MResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SavedAccountTest {

    /**
     * Decodes a stored password with DesUtil, using the hex form of DesUtil.keyValue as the key.
     * The round-trip asserts below pass only if saveToken encoded with that same key.
     */
    private static String decode(String s) throws Exception {
        return DesUtil.decode(DesUtil.toHex(DesUtil.keyValue), s);
    }

    @Test
    public void savedAccountRoundTrip() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(UserDao.class, "instance", null); // an earlier test's accounts
        LoginSession session = LoginSession.getInstance();
        session.saveToken(ctx, false, "t1", "alice01", "pass111", "s1");
        session.saveToken(ctx, false, "t2", "bob0002", "pass222", "s2");
        // 游客 (clear=true): 已保存的账号不再改写
        session.saveToken(ctx, true, "t3", "alice01", "other", "s1");
        // The visitor save still replaces the current token. The saved alice01 entry keeps its old
        // password, which still decodes to pass111 below.
        assertEquals("t3", session.getToken(ctx));

        // The list runs newest first: bob0002 was saved after alice01, and the visitor save of
        // alice01 did not move it forward.
        List<UserEntity> users = session.getUserList(ctx);
        assertEquals("bob0002", users.get(0).username);
        assertEquals("alice01", users.get(1).username);
        assertNotEquals("pass111", users.get(1).password);
        assertEquals("pass111", decode(users.get(1).password));
        assertEquals("pass222", decode(users.get(0).password));

        // After bob0002 is deleted, alice01 moves up to index 0.
        session.deleteUserRecord(ctx, "bob0002");
        users = session.getUserList(ctx);
        assertEquals("alice01", users.get(0).username);
        for (UserEntity u : users) {
            assertNotEquals("bob0002", u.username);
        }

        // five saved accounts at most: the oldest goes
        for (int i = 1; i <= 6; i++) {
            // Saves user001 to user006 on top of alice01, seven accounts in all. Only the five
            // newest are kept, user006 down to user002, so alice01 and user001 drop out.
            session.saveToken(ctx, false, "t", "user00" + i, "pass123", "s");
        }
        users = session.getUserList(ctx);
        assertEquals(5, users.size());
        assertEquals("user006", users.get(0).username);
        assertEquals("user002", users.get(4).username);
    }

    @Test
    public void phoneAndResourceRules() {
        // Only an 11-character string of digits that starts with 1 passes: the lines below reject
        // a first digit of 2, ten or twelve digits, and a letter.
        assertTrue(DeviceInfo.isValidPhone("13800138000"));
        assertFalse(DeviceInfo.isValidPhone("23800138000"));
        assertFalse(DeviceInfo.isValidPhone("1380013800"));
        assertFalse(DeviceInfo.isValidPhone("138001380001"));
        assertFalse(DeviceInfo.isValidPhone("1380013800a"));

        Context ctx = RuntimeEnvironment.getApplication();
        // A name with no matching resource gives 0. The id at the next line is looked up under
        // type "id", not "layout".
        assertEquals(0, MResource.getIdByName(ctx, "layout", "no_such_layout"));
        assertNotEquals(0, MResource.getIdByName(ctx, "id", "layout_download_item"));
    }
}
