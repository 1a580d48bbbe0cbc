package com.torsavio.module.business.model.entity.event

/** The TCP long connection is up and authenticated. */
class TcpBindSuccessEvent
