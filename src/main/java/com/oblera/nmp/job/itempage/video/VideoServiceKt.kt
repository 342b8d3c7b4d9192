package com.oblera.nmp.job.itempage.video
