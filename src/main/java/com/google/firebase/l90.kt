package com.google.firebase

typealias l90 = com.leo.adsnet.R.id
