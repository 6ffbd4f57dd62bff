/*
 * Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit, native FFmpeg; no longer served), for the one
 * call form the app makes: "-y -i <in> -ac <channels> -ar <rate> -f s16le <out>". The input is
 * decoded by the JDK's javax.sound.sampled (WAV, AIFF, AU), converted to signed 16-bit, mixed
 * down and linearly resampled here; the raw little-endian PCM is written to <out>.
 */
package com.arthenica.ffmpegkit;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

public final class FFmpegKit {
    private FFmpegKit() {
    }

    public static FFmpegSession executeWithArguments(String[] arguments) {
        List<String> args = Arrays.asList(arguments);
        StringBuilder log = new StringBuilder();
        try {
            String in = args.get(args.indexOf("-i") + 1);
            int channels = Integer.parseInt(args.get(args.indexOf("-ac") + 1));
            int rate = Integer.parseInt(args.get(args.indexOf("-ar") + 1));
            // Any output format other than s16le, or any channel count other than 1, ends here
            // with return code 1 and the exception text in the log, whereas FFmpeg itself would
            // produce that format or channel count.
            if (!"s16le".equals(args.get(args.indexOf("-f") + 1)) || channels != 1) {
                throw new IllegalArgumentException("unsupported output: " + args);
            }
            File out = new File(args.get(args.size() - 1));
            try (AudioInputStream source = AudioSystem.getAudioInputStream(new File(in))) {
                AudioFormat src = source.getFormat();
                AudioFormat pcm = new AudioFormat(src.getSampleRate(), 16, src.getChannels(), true, false);
                byte[] bytes = AudioSystem.getAudioInputStream(pcm, source).readAllBytes();
                int srcChannels = src.getChannels();
                int frames = bytes.length / (2 * srcChannels);
                float[] mono = new float[frames];
                for (int f = 0; f < frames; f++) {
                    int sum = 0;
                    for (int c = 0; c < srcChannels; c++) {
                        int i = 2 * (f * srcChannels + c);
                        sum += (short) ((bytes[i] & 0xFF) | (bytes[i + 1] << 8));
                    }
                    mono[f] = (float) sum / srcChannels;
                }
                double step = src.getSampleRate() / rate;
                int outFrames = (int) (frames / step);
                ByteArrayOutputStream buffer = new ByteArrayOutputStream(outFrames * 2);
                for (int k = 0; k < outFrames; k++) {
                    double pos = k * step;
                    int i = (int) pos;
                    double frac = pos - i;
                    float next = i + 1 < frames ? mono[i + 1] : mono[i];
                    int v = (int) Math.round(mono[i] + (next - mono[i]) * frac);
                    v = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v));
                    buffer.write(v & 0xFF);
                    buffer.write((v >> 8) & 0xFF);
                }
                // The output file is overwritten whether or not -y was passed, unlike FFmpeg,
                // which without -y does not overwrite an existing file without asking.
                try (OutputStream os = new FileOutputStream(out)) {
                    buffer.writeTo(os);
                }
                log.append("decoded ").append(in).append(": ").append(frames).append(" frames at ")
                        .append(src.getSampleRate()).append(" Hz -> ").append(outFrames).append(" at ").append(rate);
            }
            return new FFmpegSession(new ReturnCode(ReturnCode.SUCCESS), log.toString());
        } catch (Exception e) {
            log.append(e);
            return new FFmpegSession(new ReturnCode(1), log.toString());
        }
    }
}
