package io.opentelemetry.contrib.disk.buffering.storage.impl;

// Stand-in for OpenTelemetry disk-buffering storage.
public class b {
}
