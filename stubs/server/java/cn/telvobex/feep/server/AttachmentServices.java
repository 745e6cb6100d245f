// Server replacement for tests: stands in for the office server the app talks to (not the real server).
package cn.telvobex.feep.server;

/**
 * attachment/update: the upload itself (storing the files, removing deleteFileIds) is done by FeepServer for every
 * multipart call; this service only answers, and FeepServer adds the {@code guid}.
 */
final class AttachmentServices {

    private AttachmentServices() {
    }

    static void register(FeepServer server) {
        server.register("attachment/update", (session, body) ->
            "knowledge".equals(Service.text(body, "updateType")) ? KnowledgeServices.upload(server.store(), session, body) : Service.ok());
    }
}
