package no.fenrivex.trust.service.http.hal
