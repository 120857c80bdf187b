/*
 * Lookup contract that returns one domain object per string id for many types, from articles and
 * topics to users, auth data and settings. What happens for an unknown id is left to
 * implementations.
 */
package net.ellazo;

import com.helpshift.auth.dto.WebSocketAuthData;
import com.helpshift.conversation.activeconversation.message.n_2;
import com.helpshift.conversation.activeconversation.message.u_2;

import account.Author;
import account.Issue;
import account.Profile;
import messages.Article;
import messages.Category;
import search.SearchResult;
import settings.Settings;
import topic.Topic;

public interface Repository {

    com.helpshift.conversation.activeconversation.message.f_2 getFaqSection(String id);

    Article getArticle(String id);

    Topic getTopic(String id);

    Category getCategory(String id);

    u_2 getAttachment(String id);

    /**
     * The only lookup that takes a second argument, a refresh flag passed along with the id.
     */
    com.helpshift.conversation.activeconversation.message.j_2 getMessageList(String id, boolean refresh);

    com.helpshift.conversation.activeconversation.message.a_2 getReview(String id);

    SearchResult getSearchResult(String id);

    com.helpshift.conversation.activeconversation.message.e_2 getReply(String id);

    Author getAuthor(String id);

    com.helpshift.conversation.activeconversation.message.g_2 getThread(String id);

    n_2 getUser(String id);

    Issue getIssue(String id);

    WebSocketAuthData getAuthData(String id);

    Profile getProfile(String id);

    Settings getSettings(String id);

    com.helpshift.conversation.activeconversation.message.h_2 getNotice(String id);

}
