package com.oblera.nmp.job.itempage.newitempage
