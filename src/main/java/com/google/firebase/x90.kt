package com.google.firebase

typealias x90 = com.leo.adsnet.R.layout
