// Test rule for the backend stand-in: starts StubServer on a copy of stubs/server/data and points the app's base-URL setting at it.
package com.tool.doodle.stubserver;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/**
 * Use as a @ClassRule, so the server is up (and the setting made) before the app of each test starts.
 * The data files are a copy, so a test may rewrite them (writeData) without touching the repository.
 */
public final class StubServerRule extends ExternalResource {
    private StubServer server;
    private Path dataDir;
    private String previousUrl;

    @Override
    protected void before() throws IOException {
        dataDir = Files.createTempDirectory("stub-data");
        try (Stream<Path> files = Files.list(StubServer.defaultDataDir())) {
            for (Path f : (Iterable<Path>) files::iterator) Files.copy(f, dataDir.resolve(f.getFileName()));
        }
        server = StubServer.start(dataDir);
        previousUrl = System.getProperty(StubServer.BASE_URL_PROPERTY);
        System.setProperty(StubServer.BASE_URL_PROPERTY, server.url());
    }

    @Override
    protected void after() {
        server.stop();
        if (previousUrl == null) System.clearProperty(StubServer.BASE_URL_PROPERTY);
        else System.setProperty(StubServer.BASE_URL_PROPERTY, previousUrl);
    }

    public StubServer server() {
        return server;
    }

    public String readData(String name) throws IOException {
        return new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8);
    }

    public void writeData(String name, String content) throws IOException {
        Files.write(dataDir.resolve(name), content.getBytes(StandardCharsets.UTF_8));
    }
}
