package com.google.firebase

typealias g90 = com.leo.adsnet.R.drawable
