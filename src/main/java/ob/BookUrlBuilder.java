package ob;

import com.bravano.vvportal.BaseApplication;

import app.config.ServerConfig;
import app.entity.BookInfo;

/**
 * The URLs of a book's files on the server.
 */
public final class BookUrlBuilder {

    public static String getCoverUrl(BookInfo book) {
        return ServerConfig.getBaseUrl() + "/files/" + BaseApplication.instance.serverConfig.companyIdentifier
                + "/cover/" + book.cover;
    }
}
