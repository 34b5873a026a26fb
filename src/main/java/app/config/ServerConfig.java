package app.config;

import com.bravano.vvportal.BaseApplication;

/**
 * Where the app's server and cloud store are. Built from res/values/config.xml; the start and the
 * tests point it at this machine.
 */
public class ServerConfig {
    public String baseUrl;
    public String companyIdentifier;
    /** The cloud store's endpoint (for the stand-in store, a folder). */
    public String ossEndpoint;

    public ServerConfig(String baseUrl, String companyIdentifier, String ossEndpoint) {
        this.baseUrl = baseUrl;
        this.companyIdentifier = companyIdentifier;
        this.ossEndpoint = ossEndpoint;
    }

    public static String getBaseUrl() {
        return BaseApplication.instance.serverConfig.baseUrl;
    }
}
