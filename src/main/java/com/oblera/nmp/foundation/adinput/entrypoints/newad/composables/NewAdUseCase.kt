package com.oblera.nmp.foundation.adinput.entrypoints.newad.composables
