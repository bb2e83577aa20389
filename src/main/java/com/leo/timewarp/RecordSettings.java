/*
 * Holds the recording options in one shared instance and keeps each value in memory. The setters
 * that take a Context also write the value through fg0 under a string key. load reads the same
 * keys back: "recordType", "type", "speed", "time" and "camera". Output width, height and offset
 * are only ever set in memory and are not written or loaded.
 */
package com.leo.timewarp;

import android.content.Context;

import com.google.firebase.fg0;

public class RecordSettings {

    /**
     * Each label equals its constant's name, so the label a setter stores can be parsed back by
     * valueOf in load.
     */
    public enum RecordType {PHOTO("PHOTO"), VIDEO("VIDEO");
        private RecordType(String label) {
            this.label = label;
        }
        private String label;
    }

    public enum ScanType {
        TOP_DOWN("TOP_DOWN"), LEFT_RIGHT("LEFT_RIGHT");
        private ScanType(String label) {
            this.label = label;
        }
        private String label;
    }

    private RecordType recordType = RecordType.PHOTO;
    private int speed = 10;
    private int camera = 1;
    private int time = 0;
    private ScanType scanType = ScanType.LEFT_RIGHT;
    private int outputWidth;
    private int outputHeight;
    private int offset = 0;

    private static volatile RecordSettings instance;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static RecordSettings getInstance() {
        if (instance == null) {
            instance = new RecordSettings();
        }
        return instance;
    }

    public int getCamera() {
        return camera;
    }

    public int getOffset() {
        return offset;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public RecordType getRecordType() {
        return recordType;
    }

    public int getSpeed() {
        return speed;
    }

    public int getTime() {
        return time;
    }

    public ScanType getScanType() {
        return scanType;
    }

    public void load(Context ctx) {
        // valueOf throws IllegalArgumentException if the stored string is not a constant name;
        // when nothing is stored the fallback is PHOTO.
        recordType = RecordType.valueOf(fg0.b(ctx, "recordType", RecordType.PHOTO.name()));
        // With nothing stored this falls back to TOP_DOWN, while an instance that never ran load
        // keeps its initial LEFT_RIGHT.
        scanType = ScanType.valueOf(fg0.b(ctx, "type", ScanType.TOP_DOWN.name()));
        speed = fg0.a(ctx,"speed", 10);
        time = fg0.a(ctx,"time", 0);
        camera = fg0.a(ctx,"camera", 1);
    }

    /**
     * Changes only the in-memory value; setCamera(Context, int) also stores it.
     */
    public void setCamera(int camera) {
        this.camera = camera;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOutputHeight(int outputHeight) {
        this.outputHeight = outputHeight;
    }

    public void setOutputWidth(int outputWidth) {
        this.outputWidth = outputWidth;
    }

    public void setCamera(Context ctx,int camera) {
        this.camera = camera;
        fg0.c(ctx,"camera", camera);
    }

    public void setScanType(Context  ctx,ScanType scanType) {
        this.scanType = scanType;
        fg0.d(ctx,"type", scanType.label);
    }

    public void setRecordType(Context ctx, RecordType recordType) {
        this.recordType = recordType;
        fg0.d(ctx,"recordType", recordType.label);
    }

    public void setSpeed(Context ctx,int speed) {
        this.speed = speed;
        fg0.c(ctx, "speed", speed);
    }

    public void setTime(Context ctx,int time) {
        this.time = time;
        fg0.c(ctx, "time", time);
    }
}
