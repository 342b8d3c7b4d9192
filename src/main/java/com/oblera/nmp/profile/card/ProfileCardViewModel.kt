package com.oblera.nmp.profile.card
