/*
 * Stand-in for the app's own sync server, which cannot be had here: a small working replacement
 * that speaks ClientTask's protocol and serves a folder of brand files and images.
 *
 *   java stubs/SyncServer.java PORT FOLDER      (PORT 0 takes a free port)
 *
 * FOLDER holds one folder a brand, as the app stores them: BRAND/BRAND.txt (one product a line,
 * brand;id;category;subCategory;name;price;description;longDescription;imageUrl;version) and
 * BRAND/BRAND_*.png. For each connection: the client sends its version (long); the server answers
 * the total length of what follows (long), then for each brand with a line newer than the client's
 * version its name (UTF), its file's length (long) and bytes, then "IMAGES" and each of those
 * brands' images as name without ".png" (UTF), length (long) and bytes, then "STATE" and the newest
 * version in the folder (long). With nothing newer it answers 0 and "STOP".
 */

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SyncServer {

    public static void main(String[] args) throws IOException {
        File folder = new File(args[1]);
        try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]))) {
            System.out.println("SyncServer listening on port " + server.getLocalPort());
            while (true) {
                try (Socket socket = server.accept()) {
                    serve(folder, new DataInputStream(socket.getInputStream()),
                            new DataOutputStream(socket.getOutputStream()));
                } catch (IOException e) {
                    System.out.println("SyncServer: connection ended: " + e);
                }
            }
        }
    }

    static void serve(File folder, DataInputStream input, DataOutputStream output) throws IOException {
        long clientVersion = input.readLong();
        List<File> brandFiles = new ArrayList<>();
        List<File> images = new ArrayList<>();
        long newest = 0;
        long total = 0;
        File[] brands = folder.listFiles(File::isDirectory);
        Arrays.sort(brands);
        for (File brandDir : brands) {
            File brandFile = new File(brandDir, brandDir.getName() + ".txt");
            long version = newestVersion(brandFile);
            newest = Math.max(newest, version);
            if (version > clientVersion) {
                brandFiles.add(brandFile);
                total += brandFile.length();
                File[] pngs = brandDir.listFiles((dir, name) -> name.endsWith(".png"));
                Arrays.sort(pngs);
                for (File png : pngs) {
                    images.add(png);
                    total += png.length();
                }
            }
        }
        output.writeLong(total);
        if (brandFiles.isEmpty()) {
            output.writeUTF("STOP");
        } else {
            for (File brandFile : brandFiles) {
                output.writeUTF(brandFile.getParentFile().getName());
                send(brandFile, output);
            }
            output.writeUTF("IMAGES");
            for (File png : images) {
                output.writeUTF(png.getName().substring(0, png.getName().length() - ".png".length()));
                send(png, output);
            }
            output.writeUTF("STATE");
            output.writeLong(newest);
        }
        output.flush();
        System.out.println("SyncServer: client at version " + clientVersion + ", sent " + brandFiles.size()
                + " brands and " + images.size() + " images");
    }

    /** The newest version (the tenth field) of the brand file's lines. */
    static long newestVersion(File brandFile) throws IOException {
        long newest = 0;
        for (String line : Files.readAllLines(brandFile.toPath(), StandardCharsets.UTF_8)) {
            String[] fields = line.split(";");
            if (fields.length >= 10) {
                newest = Math.max(newest, Long.parseLong(fields[9].trim()));
            }
        }
        return newest;
    }

    private static void send(File file, DataOutputStream output) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        output.writeLong(bytes.length);
        output.write(bytes);
    }
}
