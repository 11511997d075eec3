// Stand-in for the CloudNet SDK's service factory singleton (NetHeaderUtils.createCloudService builds the clients).
package service;

public final class CloudServiceFactory {
    public static CloudServiceFactory instance;
}
