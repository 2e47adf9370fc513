package com.onesignal.core.internal.application

/** Marks the SDK's own activities. */
interface OneSignalInternalActivity
