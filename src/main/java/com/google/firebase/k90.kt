package com.google.firebase

typealias k90 = com.ralvanix.timewarp.scan.R.id
