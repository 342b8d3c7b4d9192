package com.oblera.nmp.foundation.adinput.entrypoints.myads.view
