/*
 * Stand-in for FFmpegAndroid (com.github.hiteshsondhi88.libffmpeg), whose published package carries
 * only Android binaries: runs this machine's ffmpeg with the given arguments on a background thread,
 * stdin closed. onStart comes at once; onProgress for each output line (split at \n and \r), then
 * onSuccess or onFailure by exit code with the whole output, then onFinish, all on the main looper.
 * One command runs at a time: execute throws while one runs.
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;
    private volatile boolean running;

    private FFmpeg() {
    }

    /**
     * The context is ignored here, while FFmpegAndroid uses it to find the ffmpeg binary it
     * installs in the app's files.
     */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    public synchronized void execute(String[] cmd, final ExecuteBinaryResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        if (running) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running, you are only allowed to run single command at a time");
        }
        running = true;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(cmd));
        handler.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder output = new StringBuilder();
                int exitCode;
                try {
                    Process process = new ProcessBuilder(command).redirectErrorStream(true)
                            .redirectInput(new File("/dev/null")).start();
                    Reader reader = new InputStreamReader(process.getInputStream());
                    StringBuilder line = new StringBuilder();
                    int c;
                    while ((c = reader.read()) != -1) {
                        output.append((char) c);
                        if (c == '\n' || c == '\r') {
                            progress(mainHandler, handler, line);
                        } else {
                            line.append((char) c);
                        }
                    }
                    progress(mainHandler, handler, line);
                    exitCode = process.waitFor();
                } catch (Exception e) {
                    output.append(e);
                    exitCode = -1;
                }
                final boolean success = exitCode == 0;
                final String message = output.toString();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        running = false;
                        if (success) {
                            handler.onSuccess(message);
                        } else {
                            handler.onFailure(message);
                        }
                        handler.onFinish();
                    }
                });
            }
        }).start();
    }

    private static void progress(Handler mainHandler, final ExecuteBinaryResponseHandler handler, StringBuilder line) {
        if (line.length() == 0) {
            return;
        }
        final String message = line.toString();
        line.setLength(0);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onProgress(message);
            }
        });
    }
}
