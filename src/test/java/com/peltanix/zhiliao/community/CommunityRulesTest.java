/*
 * Drives the community server rules through the request helpers alone, with no screen shown. The
 * refused helper sends a POST and demands both an error status and one exact message. The first
 * test walks one person through actions the server must turn down, setting up beforehand the state
 * that makes each one inapplicable. The second test builds a three-level comment thread and a
 * collection, reads the counts back, and checks that a private post reaches only its author's
 * feed. Each author() pair is used with its first element as the request token and its second as
 * the user id.
 */
package com.peltanix.zhiliao.community;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.peltanix.zhiliao.community.Community.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the community screens rest on, as the server keeps them. */
@RunWith(RobolectricTestRunner.class)
public class CommunityRulesTest extends CommunityCase {

    /**
     * Any status from 400 up passes, so only the message tells one refusal from another. The whole
     * response is the assertion message, so a failure prints what the server sent.
     */
    private static void refused(String token, String path, String json, String msg) {
        JsonObject o = call(token, "POST", path, json);
        assertTrue(o.toString(), o.get("httpStatus").getAsInt() >= 400);
        assertEquals(msg, o.get("msg").getAsString());
    }

    @Test
    public void actionsAreRefusedWhenTheyDoNotApply() {
        String[] a = author("甲"), b = author("乙");
        String post = post(a[1], "规则测试", "0"), circle = circle("规则圈", "");
        // This first like has to succeed so that the identical request below hits the duplicate
        // case.
        api(b[0], "POST", "dynamic/thumbs-up", "{\"likeObjectId\":\"" + post + "\",\"likeType\":\"1\"}");
        refused(b[0], "dynamic/thumbs-up", "{\"likeObjectId\":\"" + post + "\",\"likeType\":\"1\"}", "已点赞");
        // Nothing has been collected yet, so cancelling has nothing to remove.
        refused(b[0], "dynamic/cancel-dynamic-collection", "{\"dynamicId\":\"" + post + "\"}", "尚未收藏");
        api(b[0], "POST", "comment/publish-comment", "{\"content\":\"b的评论\",\"sourceId\":\"" + post + "\",\"sourceType\":\"1\",\"replyCommentId\":\"\"}");
        // The new comment's id is read back from the stored table because the publish call's
        // result is not used.
        String comment = rows("comments", "content", "b的评论").get(0).get("commentId").getAsString();
        // Author a owns the post but not b's comment, and b cannot delete a's post: ownership is
        // checked per object, not per thread.
        refused(a[0], "comment/delete-comment", "{\"commentId\":\"" + comment + "\"}", "只能删除自己的评论");
        refused(b[0], "dynamic/delete-dynamic", "{\"dynamicId\":\"" + post + "\"}", "只能删除自己的动态");
        // The circle was just created and b never joined it, so both posting into it and quitting
        // it are refused.
        refused(b[0], "dynamic/publish-dynamic", "{\"content\":\"x\",\"type\":\"2\",\"circleId\":\"" + circle + "\",\"materialList\":[]}", "请先加入圈子");
        refused(b[0], "circle/quit-circle", "{\"circleId\":\"" + circle + "\"}", "尚未加入该圈子");
        // An empty reasonName is the missing-reason case.
        refused(b[0], "report/publish-report", "{\"sourceId\":\"" + post + "\",\"reasonName\":\"\"}", "请选择举报原因");
        mute(b[1], "3");
        refused(b[0], "comment/publish-comment", "{\"content\":\"再说一句\",\"sourceId\":\"" + post + "\",\"sourceType\":\"1\"}", "您已被禁言，暂时不能评论");
        // The mute shows per person: b reads "1" after mute while a, never muted, still reads "0".
        assertEquals("1", api(b[0], "GET", "user/get-user-muted-detail", null).getAsJsonObject().get("mutedType").getAsString());
        assertEquals("0", api(a[0], "GET", "user/get-user-muted-detail", null).getAsJsonObject().get("mutedType").getAsString());
        // An empty token gets 401 rather than a mute state.
        assertEquals(401, call("", "GET", "user/get-user-muted-detail", null).get("httpStatus").getAsInt());
    }

    @Test
    public void countsComeFromTheTablesAndPrivatePostsShowOnlyToTheirAuthor() {
        String[] a = author("丙"), b = author("丁");
        String post = post(a[1], "计数测试", "0");
        // b's top comment, a's reply to it and b's reply to that reply make three comments under
        // one post.
        api(b[0], "POST", "comment/publish-comment", "{\"content\":\"一楼\",\"sourceId\":\"" + post + "\",\"sourceType\":\"1\",\"replyCommentId\":\"\"}");
        String top = rows("comments", "content", "一楼").get(0).get("commentId").getAsString();
        api(a[0], "POST", "comment/publish-comment", "{\"content\":\"回一楼\",\"sourceId\":\"" + post + "\",\"sourceType\":\"1\",\"replyCommentId\":\"" + top + "\"}");
        String reply = rows("comments", "content", "回一楼").get(0).get("commentId").getAsString();
        api(b[0], "POST", "comment/publish-comment", "{\"content\":\"回回复\",\"sourceId\":\"" + post + "\",\"sourceType\":\"1\",\"replyCommentId\":\"" + reply + "\"}");
        api(b[0], "POST", "dynamic/dynamic-collection", "{\"dynamicId\":\"" + post + "\"}");
        JsonObject d = api(b[0], "GET", "dynamic/get-dynamic-detail?dynamicId=" + post, null).getAsJsonObject();
        // commentNum counts all three, replies included.
        assertEquals("3", d.get("commentNum").getAsString());
        assertEquals("1", d.get("collectionNum").getAsString());
        assertTrue(d.get("isCollection").getAsBoolean());
        JsonObject first = api(b[0], "GET", "comment/get-comment-by-source?sourceId=" + post + "&sourceType=1&eventId=&page=1", null)
                .getAsJsonObject().getAsJsonArray("records").get(0).getAsJsonObject();
        // The first record's own count is 2, its two descendants, even though the second one
        // answers a reply rather than the comment.
        assertEquals("2", first.get("commentNum").getAsString());
        JsonArray replies = first.getAsJsonArray("childCommentList");
        assertEquals("", replies.get(0).getAsJsonObject().get("highLight").getAsString()); // answers the comment itself
        assertEquals("丙", replies.get(1).getAsJsonObject().get("highLight").getAsString()); // answers 丙's reply

        // Deleting the top comment takes both replies with it, so the post's count drops from 3 to
        // 0 rather than to 2.
        api(b[0], "POST", "comment/delete-comment", "{\"commentId\":\"" + top + "\"}");
        assertEquals("0", api(b[0], "GET", "dynamic/get-dynamic-detail?dynamicId=" + post, null).getAsJsonObject().get("commentNum").getAsString());

        // With privacyStatus "1" the assertions below expect the author to see this post, and
        // neither another person nor a request with a null token.
        api(a[0], "POST", "dynamic/publish-dynamic", "{\"content\":\"只给自己看\",\"type\":\"1\",\"privacyStatus\":\"1\",\"materialList\":[]}");
        assertTrue(api(a[0], "GET", "dynamic/get-dynamic-page?page=1", null).toString().contains("只给自己看"));
        assertFalse(api(b[0], "GET", "dynamic/get-dynamic-page?page=1", null).toString().contains("只给自己看"));
        assertFalse(api(null, "GET", "dynamic/get-dynamic-page?page=1", null).toString().contains("只给自己看"));
    }
}
