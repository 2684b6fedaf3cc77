package com.brarofen.ads.sdk.models;

parcelable Ad;
